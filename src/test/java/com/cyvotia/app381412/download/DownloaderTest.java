package com.cyvotia.app381412.download;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.cyvotia.app381412.App;
import com.cyvotia.app381412.TestServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The downloaders the image, feed and live config loaders share: limits, proxy, pooled
 * connections, timeouts and the fallback.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		App.getInstance().createStartup(context);
		App.getInstance().getConfigModule().initialize(context);
	}

	/**
	 * Answers the n-th connection with the n-th reply once its request is read. A reply ending in
	 * "RESET" is cut off there with a reset; null answers nothing for 30 s, then closes. Later
	 * connections are refused.
	 */
	private static ServerSocket serve(String... replies) throws Exception {
		// Port 0 picks any free port; tests read it through getLocalPort.
		ServerSocket server = new ServerSocket(0);
		Thread thread = new Thread(() -> {
			try {
				for (String reply : replies) {
					Socket socket = server.accept();
					BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
					// Reads request lines up to the blank line that ends the headers; any body is
					// left unread.
					for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
					}
					if (reply == null) {
						// Holds the connection open without sending a byte, so the client waits on
						// its own read.
						Thread.sleep(30000);
					} else {
						// The marker is removed before writing, so only 3 body bytes go out
						// against a Content-Length of 5.
						socket.getOutputStream().write(reply.replace("RESET", "").getBytes());
						if (reply.endsWith("RESET")) {
							Thread.sleep(500);
							// Linger on with a 0 s timeout makes close send a reset instead of a
							// normal end; the 500 ms sleep lets the written bytes reach the client
							// first.
							socket.setSoLinger(true, 0);
						}
					}
					socket.close();
				}
				// Closing the listener after the last reply makes any later connection refused.
				server.close();
			} catch (Exception e) {
				// closed by the test
			}
		});
		// A daemon thread, so one still sleeping on a silent reply does not keep the JVM running.
		thread.setDaemon(true);
		thread.start();
		return server;
	}

	@Test(timeout = 60000)
	public void httpFetchKeepsToLimitAndProxyAndFreesTheConnectionsItDoesNotHandOn() throws Exception {
		TestServer server = new TestServer().start();
		HttpDownloader http = new HttpDownloader(context);
		// init is paired with release in the finally block, which also stops the server even when
		// an assertion fails.
		http.init(context);
		String url = "http://127.0.0.1:18080/content/images/red.png";
		try {
			// With max size 0 the image fetch succeeds and its stream is handed to the caller, who
			// closes it.
			http.setMaxSize(0);
			DownloadResult ok = http.fetch(url, null);
			assertEquals(16777217, ok.status);
			ok.stream.close();

			// Two connections per host: unreleased ones would block the fifth fetch.
			http.setMaxSize(1);
			for (int i = 0; i < 3; i++) {
				// With a limit of 1, the image and the missing file each get their own status;
				// three rounds make six fetches.
				assertEquals(268439568, http.fetch(url, null).status);
				assertEquals(268435457, http.fetch(url + "-missing", null).status);
			}

			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", "1");
			try {
				assertEquals(268435473, http.fetch(url, null).status);
			} finally {
				System.clearProperty("http.proxyHost");
				System.clearProperty("http.proxyPort");
			}
			// Back to no limit and no proxy, the same fetch succeeds again.
			http.setMaxSize(0);
			ok = http.fetch(url, null);
			assertEquals(16777217, ok.status);
			ok.stream.close();
		} finally {
			http.release(context);
			server.stop();
		}
	}

	@Test(timeout = 60000)
	public void fallbackRestartsABrokenBodyAndUrlFetchTimesOutOnASilentServer() throws Exception {
		// Connection 1 sends 3 of 5 body bytes and then a reset, connection 2 sends the whole
		// body, and connection 3 stays silent.
		ServerSocket server = serve(
				"HTTP/1.1 200 OK\r\nContent-Length: 5\r\n\r\nhelRESET",
				"HTTP/1.0 200 OK\r\nContent-Length: 5\r\n\r\nhello", null);
		String url = "http://127.0.0.1:" + server.getLocalPort() + "/feed.xml";
		// The wrapped downloaders are passed in this order; the reset on the first connection
		// makes the download restart, and connection 2 supplies the body.
		FallbackDownloader downloader = new FallbackDownloader(new HttpDownloader(context), new UrlDownloader(context));
		downloader.init(context);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			assertEquals(16777217, downloader.download(url, out, null));
			// The output is exactly the 5 bytes, so the 3 bytes from the broken attempt were not
			// kept ahead of them.
			assertEquals("hello", out.toString());

			// The third connection sends nothing, so this fetch ends with the status asserted here
			// rather than a body; the test's 60 s limit bounds the wait.
			assertEquals(268439552, new UrlDownloader(context).fetch(url, null).status);
		} finally {
			downloader.release(context);
			server.close();
		}
	}
}
