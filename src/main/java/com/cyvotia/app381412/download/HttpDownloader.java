/*
 * Fetches feed URLs with the Apache HTTP client over a pooled connection manager that init builds
 * and release shuts down; fetch relies on that manager and the params init creates. fetch maps the
 * outcome to a DownloadResult. A 200 hands back the open body stream and its declared length for
 * BaseDownloader to copy. Other responses, oversized bodies and exceptions become status codes
 * with no stream.
 */
package com.cyvotia.app381412.download;

import android.content.Context;
import android.net.Proxy;

import com.cyvotia.app381412.App;
import com.cyvotia.app381412.R;
import com.cyvotia.app381412.error.ErrorReporter;
import com.cyvotia.app381412.listener.StatusListener;
import com.cyvotia.app381412.lifecycle.LoggerModule;
import com.cyvotia.app381412.util.StringUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpDownloader extends BaseDownloader {
	/**
	 * Static, so it is shared by every instance: a later init replaces it for all of them, and one
	 * instance's release shuts it down for the rest.
	 */
	private static ThreadSafeClientConnManager connectionManager;
	private HttpParams params;
	
	public HttpDownloader(Context ctx) {
		super(ctx);
	}
	
	@Override
	public final void init(Context ctx) {
		params = new BasicHttpParams();
		params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		// Timeouts are in milliseconds, read from the config with 10000 passed as the default.
		int connectionTimeout = App.getInstance().getConfigModule().getConfigManager().getInt("net.connection.timeout", 10000);
		int dataTimeout = App.getInstance().getConfigModule().getConfigManager().getInt("net.data.timeout", 10000);
		
		// Register the schemes, "feed" served as plain http
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(),80));
		registry.register(new Scheme("feed", PlainSocketFactory.getSocketFactory(),80));
		registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(),443));
		connectionManager = new ThreadSafeClientConnManager(params, registry);
		
		// These go on the params object fetch hands to every new client; the connection timeout
		// bounds connecting and the socket timeout bounds each wait for data.
		HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);
		HttpConnectionParams.setSoTimeout(params, dataTimeout);
	}
	
	@Override
	public final void release(Context ctx) {
		if (connectionManager != null) {
			connectionManager.shutdown();
		}
	}
	
	@Override
	public final DownloadResult fetch(String url, StatusListener listener) {
		DownloadResult ret = new DownloadResult();
		
		try {
			// A new client per call, but over the shared manager and shared params, so anything
			// set through getParams here reaches later fetches too.
			HttpClient httpClient = new DefaultHttpClient(connectionManager, params);
			
			if (!StringUtils.isBlank(Proxy.getDefaultHost())) {
				HttpHost proxy = new HttpHost(Proxy.getDefaultHost(), Proxy.getDefaultPort());
				LoggerModule.getLogger().info("Using http proxy [" + proxy.getHostName() + ":" + proxy.getPort() + "]");
				httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			} else {
				// The params are shared, so a proxy set by an earlier fetch is dropped here.
				httpClient.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
			}
			
			HttpGet httpGet = new HttpGet(url);
			if (listener != null) {
				listener.onMessage(context.getString(R.string.net_connecting));
			}
			
			LoggerModule.getLogger().debug(getClass().getSimpleName() + " Executing http get [" + url + "]");
			httpGet.addHeader("Accept", "application/rss+xml,application/rdf+xml,application/atom+xml");
			HttpResponse httpResponse = httpClient.execute(httpGet);
			int responseCode = httpResponse.getStatusLine().getStatusCode();
			
			LoggerModule.getLogger().debug("Got http response [" + responseCode + "]");
			
			/* Handle status codes which might cause us to take some action */
			if (responseCode == HttpStatus.SC_OK) {
				long length = httpResponse.getEntity().getContentLength();
				// Rejects before reading when the declared length exceeds the limit; an unknown
				// length (-1) passes and is capped while copying. A limit of zero or less is off.
				if (getMaxSize() > 0 && length > getMaxSize()) {
					ret.status = 268439568;
				} else {
					// The stream is left open for the caller; BaseDownloader.download closes it
					// after copying.
					ret.status = 16777217;
					ret.length = length;
					ret.stream = httpResponse.getEntity().getContent();
				}
			} else if (responseCode == 404) {
				// Same status as the FileNotFoundException case below.
				ret.status = 268435457;
			} else {
				// Any other code, 500 for example, gets this status, which FallbackDownloader
				// retries on its fallback since it is in the failure class and not excluded.
				ret.status = 268435712;
			}
			// A body that is not handed on would keep its pooled connection leased.
			if (ret.stream == null) {
				httpGet.abort();
			}
		} catch (OutOfMemoryError oom) {
			// One of the two statuses FallbackDownloader does not retry.
			ret.status = 268435472;
			ErrorReporter.reportWarning("Out of memory loading image from " + url, oom);
		} catch(MalformedURLException ex) {
			ErrorReporter.reportWarning("Invalid URL " + url, ex);
			ret.status = 268439553;
		} catch (ConnectTimeoutException ex) {
			ErrorReporter.reportWarning("Connection timeout " + url, ex);
			// Only connect timeouts land here; a timeout waiting for data is a plain
			// SocketTimeoutException and reaches the IOException handler.
			ret.status = 268439552;
		} catch (FileNotFoundException ex) {
			ErrorReporter.reportWarning("Resource not found " + url, ex);
			ret.status = 268435457;
		} catch (IOException ex) {
			ErrorReporter.reportWarning("Connection failure " + url, ex);
			// Reached by every IOException the handlers above did not match, including a socket
			// read timeout.
			ret.status = 268435473;
		}
		return ret;
	}
}
