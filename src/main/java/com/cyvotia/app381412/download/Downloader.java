/*
 * Contract for downloaders: fetch opens a URL's body, download copies it to a stream and returns a
 * status, and init and release bracket their use.
 */
package com.cyvotia.app381412.download;

import android.content.Context;

import com.cyvotia.app381412.listener.StatusListener;

import java.io.OutputStream;

public interface Downloader {
	public DownloadResult fetch(String url, StatusListener listener);
	public int download(String url, OutputStream out, StatusListener listener);
	
	public void init(Context ctx);
	public void release(Context ctx);
}
