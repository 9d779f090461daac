/*
 * Turns a subclass's fetch into a full download: fetch opens the body and sets a status, and
 * download copies that body to the caller's stream in 4096-byte chunks. While copying it posts
 * progress as a percentage when the length is known and in kilobytes otherwise. A failed fetch has
 * its status returned unchanged.
 */
package com.cyvotia.app381412.download;

import android.content.Context;

import com.cyvotia.app381412.R;
import com.cyvotia.app381412.error.ErrorReporter;
import com.cyvotia.app381412.listener.StatusListener;
import com.cyvotia.app381412.lifecycle.LoggerModule;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public abstract class BaseDownloader implements Downloader {
	/**
	 * A limit of zero or less turns the size check off; HttpDownloader reads it through getMaxSize
	 * to reject a declared length before reading.
	 */
	private long maxSize = 5 * 1024 * 1024; /* 5 megs */
	private int bufferSize = 4096;
	private final NumberFormat percentFormat = new DecimalFormat("##0");
	/**
	 * Divides bytes by 1024 and groups thousands, so 1536000 bytes read shows as 1,500KB.
	 */
	private final NumberFormat sizeFormat = new DecimalFormat("##,##0KB");
	
	protected Context context;
	
	public BaseDownloader(Context ctx) {
		this.context = ctx;
	}
	
	@Override
	public final int download(String url, OutputStream out, StatusListener listener) {
		InputStream stream = null;
		int ret = 268435473;
		long total = 0;
		
		try {
			DownloadResult fetched = fetch(url, listener);
			// Masking with 0x11000000 keeps only the class bits, so HttpDownloader's 16777217 for
			// a 200 response passes, while any status with 268435456 set goes to the else branch.
			if ((fetched.status & 0x11000000) == 16777216) {
				
				stream = fetched.stream;
				if (listener != null) {
					listener.onMessage(context.getString(R.string.net_downloading));
				}
				ret = 16777217;
				InputStream bistream = new BufferedInputStream(stream, bufferSize);
				byte[] b = new byte[bufferSize];
				
				int count = 0;
				long length = fetched.length;
				
				// Empty reads are retried; only the end of the stream stops the loop
				while ((count = bistream.read(b, 0, b.length)) >= 0) {
					if (count == 0) {
						continue;
					}
					
					LoggerModule.getLogger().debug("Read [" + count + "] bytes");
					total += count;
					if (listener != null) {
						if (length > 0) {
							// Example: 1024 of 4096 bytes read shows as 25%.
							listener.onMessage(context.getString(R.string.net_downloading) + percentFormat.format(((float) total / (float) length) * 100) + "%");
						} else {
							listener.onMessage(context.getString(R.string.net_downloading) + sizeFormat.format((float) total / 1024));
						}
					}
					
					// The check runs after the read but before the write, so the chunk that
					// crosses the limit is never written; the flush below still runs after the
					// break.
					if (maxSize > 0 && total > maxSize) {
						ret = 268439568;
						break;
					}
					LoggerModule.getLogger().debug("Writing [" + count + "] bytes");
					out.write(b, 0, count);
				}
				out.flush();
			} else {
				if (listener != null) {
					listener.onMessage(context.getString(R.string.net_error));
				}
				ret = fetched.status;
			}
		}
		catch (IOException ex) {
			ErrorReporter.report(ex);
			ret = 268435473;
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException ex) {
					ErrorReporter.report(ex);
				}
			}
		}
		return ret;
	}
	
	@Override
	public abstract DownloadResult fetch(String url, StatusListener listener);
	
	public final long getMaxSize() {
		return maxSize;
	}
	
	public final void setMaxSize(long maxSize) {
		this.maxSize = maxSize;
	}
}
