package com.cyvotia.app381412;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;

import com.cyvotia.app381412.activity.MainActivity;
import com.cyvotia.app381412.activity.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app as a user starts it: the splash preloads the home feed from the stand-in server, then
 * the main screen lists its entries. Also the README's start command: it prints each screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
	@Rule
	public final TestServer server = new TestServer();

	@Test
	public void splashOpensMainShowingHomeEntries() throws Exception {
		// A phone has a device id; Robolectric's device has none.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Screens.show(splash, "splash");
		TestServer.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		final ListView list = (ListView) main.findViewById(R.id.feedview);
		TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		assertTrue(Screens.show(main, "main").containsAll(java.util.Arrays.asList("News", "Harbour walk reopens", "Podcast: the weekly round-up")));
	}

	/** The home feed loads well inside splash.min.ms (3000); the splash waits it out all the same. */
	@Test
	public void splashWaitsItsMinimumTimeWithoutHoldingTheMainThread() throws Exception {
		long start = System.currentTimeMillis();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		long longest = 0;
		while (shadowOf(splash).peekNextStartedActivity() == null) {
			assertFalse("timed out waiting", System.currentTimeMillis() - start > 20000);
			long t = System.currentTimeMillis();
			shadowOf(Looper.getMainLooper()).idle();
			longest = Math.max(longest, System.currentTimeMillis() - t);
			Thread.sleep(50);
		}
		assertTrue(System.currentTimeMillis() - start >= 3000);
		assertTrue("main thread held for " + longest + " ms", longest < 1000);
	}
}
