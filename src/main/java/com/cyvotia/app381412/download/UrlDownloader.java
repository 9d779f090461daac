/*
 * Fetches a URL through the platform's URLConnection with fixed 20-second connect and read
 * timeouts, needing no setup or teardown. It returns the open stream with the length left at -1,
 * so BaseDownloader shows progress in kilobytes and enforces the size limit only while copying.
 * Failures map to the same status codes HttpDownloader uses for the matching exceptions.
 */
package com.cyvotia.app381412.download;

import android.content.Context;

import com.cyvotia.app381412.error.ErrorReporter;
import com.cyvotia.app381412.listener.StatusListener;
import com.cyvotia.app381412.lifecycle.LoggerModule;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

public final class UrlDownloader extends BaseDownloader {
	private int connectTimeout = 20000;
	private int readTimeout = 20000;
	
	public UrlDownloader(Context ctx) {
		super(ctx);
	}
	
	@Override
	public final void init(Context ctx) {
		
	}
	
	@Override
	public final void release(Context ctx) {
		
	}
	
	@Override
	public final DownloadResult fetch(String url, StatusListener listener) {
		DownloadResult ret = new DownloadResult();
		
		try {
			LoggerModule.getLogger().info("Opening URL [" + url + "]");
			URLConnection connection = new URL(url).openConnection();
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(readTimeout);
			// For HTTP URLs this throws FileNotFoundException on a 404, which the handler below
			// maps to the status HttpDownloader gives a 404.
			ret.stream = connection.getInputStream();
			ret.status = 16777217;			
		} catch(MalformedURLException ex) {
			ErrorReporter.reportWarning("Invalid URL " + url, ex);
			ret.status = 268439553;
		} catch (SocketTimeoutException ex) {
			ErrorReporter.reportWarning("Connection timeout " + url, ex);
			ret.status = 268439552;
		} catch (FileNotFoundException ex) {
			ErrorReporter.reportWarning("Resource not found " + url, ex);
			ret.status = 268435457;
		} catch (IOException ex) {
			ErrorReporter.reportWarning("Connection failure " + url, ex);
			ret.status = 268435473;
		}
		return ret;
	}
}
