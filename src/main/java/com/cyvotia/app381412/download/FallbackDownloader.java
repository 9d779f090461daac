/*
 * Wraps two downloaders so that a failure of the first is retried on the second, for both download
 * and fetch. init and release are forwarded to both, primary first. The primary's output is held
 * in memory and copied to the caller's stream only when no fallback happens.
 */
package com.cyvotia.app381412.download;

import android.content.Context;

import com.cyvotia.app381412.error.ErrorReporter;
import com.cyvotia.app381412.listener.StatusListener;
import com.cyvotia.app381412.lifecycle.LoggerModule;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class FallbackDownloader implements Downloader {
	private Downloader primary;
	private Downloader fallback;
	
	public FallbackDownloader(Downloader primary, Downloader fallback) {
		this.primary = primary;
		this.fallback = fallback;
	}
	
	@Override
	public final int download(String url, OutputStream out, StatusListener listener) {
		// Stays at this value if the primary throws; it falls in the failure class, so that case
		// also triggers the fallback.
		int ret = 268435712;
		// Primary writes here, so a body it breaks off never reaches out ahead of the fallback's.
		ByteArrayOutputStream primaryOut = new ByteArrayOutputStream();
		
		try {
			ret = primary.download(url, primaryOut, listener);
		} catch (Exception ex) {
			ErrorReporter.report(ex);
			
		}
		
		// Fall back on failures, except out of memory and too large downloads
		if ((ret & 0x11000000) == 268435456 && 
				ret != 268439568 &&
				ret != 268435472) {
			// Example: the IOException status 268435473 masked with 0x11000000 gives 268435456, so
			// it reaches this retry, while 268439568 and 268435472 are excluded by the test.
			LoggerModule.getLogger().warn("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" + fallback.getClass().getSimpleName() + "]");
			// The fallback writes straight to out, and whatever the primary left in primaryOut is
			// dropped.
			ret = fallback.download(url, out, listener);
		} else {
			try {
				// Copies the buffered body, including the part a size-limited copy wrote before it
				// stopped with 268439568.
				primaryOut.writeTo(out);
			} catch (IOException ex) {
				ErrorReporter.report(ex);
				ret = 268435473;
			}
		}
		return ret;
	}
	
	@Override
	public final DownloadResult fetch(String url, StatusListener listener) {
		DownloadResult result = new DownloadResult();
		// Stays the result if primary.fetch throws, so that case also falls back.
		result.status = 268435712;
		
		try {
			result = primary.fetch(url, listener);
		} catch (Exception ex) {
			ErrorReporter.report(ex);
		}
		
		if ((result.status & 0x11000000) == 268435456 && 
				result.status != 268439568 &&
				result.status != 268435472) {
			LoggerModule.getLogger().warn("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" + fallback.getClass().getSimpleName() + "]");
			result = fallback.fetch(url, listener);
		} 
		return result;
	}
	
	@Override
	public final void init(Context ctx) {
		primary.init(ctx);
		fallback.init(ctx);
	}
	
	@Override
	public final void release(Context ctx) {
		primary.release(ctx);
		fallback.release(ctx);
	}
}
