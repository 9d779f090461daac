package com.cyvotia.app381412;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvotia.app381412.storage.DatabaseHelperManager;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import org.junit.rules.ExternalResource;

/**
 * Starts the stand-in server (stubs/server) on the port config.json names, over a copy of its
 * sample content that a test may change, and waits for the app's background work. As a JUnit
 * rule it runs for each test; a test may also stop and start it again.
 */
public final class TestServer extends ExternalResource {
	public File content;
	public File data;
	public File log;
	private Process process;

	@Override
	protected void before() throws Exception {
		start();
	}

	@Override
	protected void after() {
		try {
			stop();
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts the server, over the same content and data as before when it is started again. */
	public TestServer start() throws Exception {
		if (content != null) {
			launch();
			return this;
		}
		File dir = Files.createTempDirectory("standin").toFile();
		content = new File(dir, "content");
		data = new File(dir, "data");
		log = new File(dir, "requests.log");
		Path source = new File("stubs/server/content").toPath();
		try (Stream<Path> files = Files.walk(source)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Files.copy(p, content.toPath().resolve(source.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		launch();
		return this;
	}

	private void launch() throws Exception {
		process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/StandInServer.java",
				content.getPath(), data.getPath(), "18080").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(log)).start();
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			try (Socket s = new Socket("127.0.0.1", 18080)) {
				return;
			} catch (IOException e) {
				if (System.currentTimeMillis() > end || !process.isAlive()) {
					throw new IllegalStateException("stand-in server did not start: " + new String(Files.readAllBytes(log.toPath())));
				}
				Thread.sleep(100);
			}
		}
	}

	/** Stops the server and drops the database helper, which outlives the test's app. */
	public void stop() throws InterruptedException {
		if (process != null) {
			process.destroy();
			process.waitFor();
			process = null;
		}
		DatabaseHelperManager.getInstance().releaseHelper();
	}

	public String requests() throws IOException {
		return new String(Files.readAllBytes(log.toPath()));
	}

	/** Runs the main looper until the condition holds, or fails after 20 s. */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(50);
		}
	}
}
