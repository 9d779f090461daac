/*
 * Holds a fetch's status, open body stream, and length (-1 if unknown).
 */
package com.cyvotia.app381412.download;

import java.io.InputStream;

public final class DownloadResult {
	public int status;
	public InputStream stream;
	public long length = -1;
}
