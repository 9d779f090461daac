/*
 * Robolectric tests that start MainActivity against a local HTTP server process on port 18080.
 * They check ad banners, analytics sessions with error reporting, usage-session upload, and how
 * airplane mode affects loading. Most tests start a TestServer and wait in startMain until the
 * feed list fills. They then drive activities through ActivityController, usually ending with
 * pause, stop and destroy. Settings are changed by reflection into ConfigManager or AppConfig
 * after the config module is initialised and before the activity reads them, so that order
 * matters. The server field is shared with the @After method, which stops whatever server the test
 * started.
 */
package com.cyvotia.app381412;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.cyvotia.app381412.activity.AlbumImageActivity;
import com.cyvotia.app381412.activity.EmptyActivity;
import com.cyvotia.app381412.activity.MainActivity;
import com.cyvotia.app381412.activity.WebViewActivity;
import com.cyvotia.app381412.ads.millennial.MillennialAdProvider;
import com.cyvotia.app381412.cache.ResultCodes;
import com.cyvotia.app381412.cache.remote.RemoteCachePersistable;
import com.cyvotia.app381412.config.AppConfig;
import com.cyvotia.app381412.config.ConfigManager;
import com.cyvotia.app381412.error.ErrorReporter;
import com.cyvotia.app381412.session.SessionFileFilter;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Properties;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * Ads, analytics with error reporting, usage sessions and connectivity, as a started app meets them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServicesTest {
	/**
	 * Set by each test that starts a server, so it stays null in a test that never starts one.
	 */
	private TestServer server;

	@After
	public void stopServer() throws Exception {
		// The null check lets server-less tests, such as the banner-width one, finish cleanly;
		// stop also releases the database helper.
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * With the default settings, a banner is attached on both the feed screen and an entry's
	 * screen, and the feed screen's banner is an ImageView.
	 */
	@Test
	public void debugBannerShowsOnMainAndEntryScreens() throws Exception {
		server = new TestServer().start();
		ActivityController<MainActivity> main = startMain();
		// assertAd requires the marker to be visible and to hold exactly one child, so a visible
		// but empty marker fails here.
		assertAd(main.get(), R.id.ad_marker, true);
		assertTrue(((LinearLayout) main.get().findViewById(R.id.ad_marker)).getChildAt(0) instanceof ImageView);
		Screens.show(main.get(), "ads-main");
		// Clicking the first feed row and building the started intent as an activity gives the
		// entry screen the app would open.
		ActivityController<WebViewActivity> entry = openFirstEntry(main.get());
		assertAd(entry.get(), R.id.web_ad_marker, true);
		Screens.show(entry.get(), "ads-entry");
		// The entry screen is torn down before the feed screen, in the reverse of the order they
		// were opened.
		entry.pause().stop().destroy();
		main.pause().stop().destroy();
	}

	/**
	 * Covers two ways of getting no ad: ads.enabled switched off in the settings, and airplane
	 * mode on at start.
	 */
	@Test
	public void noAdWhenOffOrInAirplaneModeAndScreensCloseCleanly() throws Exception {
		server = new TestServer().start();
		// The config module is initialised first so that setting() edits settings that are already
		// loaded; startMain comes after, so the activity reads the changed value.
		App.getInstance().getConfigModule().initialize(RuntimeEnvironment.getApplication());
		setting("ads.enabled", "false");
		ActivityController<MainActivity> main = startMain();
		assertAd(main.get(), R.id.ad_marker, false);
		Screens.show(main.get(), "ads-off");
		ActivityController<WebViewActivity> entry = openFirstEntry(main.get());
		assertAd(entry.get(), R.id.web_ad_marker, false);
		entry.pause().stop().destroy();
		main.pause().stop().destroy();

		// The second start calls buildActivity directly instead of startMain, which would wait for
		// the feed list to fill.
		airplaneMode(true);
		main = Robolectric.buildActivity(MainActivity.class).setup();
		assertAd(main.get(), R.id.ad_marker, false);
		Screens.show(main.get(), "ads-airplane");
		main.pause().stop().destroy();
	}

	/**
	 * Provider "custom" set in the loaded config. Robolectric's WebView loads nothing, so the page's
	 * finish is played through the client the ad installed; the ad attaches then.
	 */
	@Test
	public void customProviderLoadsTheAdPage() throws Exception {
		// The config is initialised and its JSON then edited in place by reflection, so the ad
		// provider reads "custom" when MainActivity starts.
		server = new TestServer().start();
		App.getInstance().getConfigModule().initialize(RuntimeEnvironment.getApplication());
		Field json = AppConfig.class.getDeclaredField("json");
		json.setAccessible(true);
		((JSONObject) json.get(App.getInstance().getConfigModule().getConfig())).put("adProvider", "custom");
		ActivityController<MainActivity> main = startMain();
		Field adView = MainActivity.class.getDeclaredField("adView");
		adView.setAccessible(true);
		// The ad view is a private field of MainActivity, so reflection fetches it in order to
		// reach its shadow.
		WebView ad = (WebView) adView.get(main.get());
		// The shadow records the last URL the WebView was asked to load; the ad page comes from
		// the app's assets.
		assertEquals("file:///android_asset/custom_ad_tag.html", shadowOf(ad).getLastLoadedUrl());
		// Opening the asset throws if the page is not among the assets, so the URL checked above
		// names a real file.
		main.get().getAssets().open("custom_ad_tag.html").close();
		// Until the page reports it has finished, the marker holds no attached ad.
		assertAd(main.get(), R.id.ad_marker, false);

		// onPageFinished is called by hand on the client the ad installed, in place of the page
		// load Robolectric never performs.
		shadowOf(ad).getWebViewClient().onPageFinished(ad, shadowOf(ad).getLastLoadedUrl());
		// Once the page has finished, the ad view is attached, so the marker is visible with one
		// child.
		assertAd(main.get(), R.id.ad_marker, true);
		Screens.show(main.get(), "ads-custom");
		// A link from the ad that no installed app opens leaves the ad where it is.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// With checkActivities(true), started intents are resolved against installed activities
		// and none handles market: here; the client answering true means the WebView itself does
		// not load the link.
		assertTrue(shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, "market://details?id=com.example"));
		main.pause().stop().destroy();
	}

	/** On a high-density screen the banner asked for is as wide as the screen, not wider. */
	@Test
	@Config(qualifiers = "hdpi")
	public void millennialBannerIsAsWideAsTheScreen() throws Exception {
		// No server is needed here; the app and its config are set up by hand, and an empty
		// activity hosts the view.
		App.getInstance().createStartup(RuntimeEnvironment.getApplication());
		App.getInstance().getConfigModule().initialize(RuntimeEnvironment.getApplication());
		Activity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
		MillennialAdProvider provider = new MillennialAdProvider();
		// Both calls pass null as their second argument; the requested size ends up on the view's
		// minimum width and height, which the assertions read.
		View ad = provider.createView(activity, null);
		provider.loadAd(ad, null);
		// The width must equal the display's pixel width exactly. For the height below, 53 × 1.5 =
		// 79.5 is expected as 79, so the fraction is dropped rather than rounded up.
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels, ad.getMinimumWidth());
		// 53 dp high, at 1.5 pixels a dp.
		assertEquals(79, ad.getMinimumHeight());
	}

	/** flurry.enabled is on in settings.properties. */
	@Test
	public void backgroundEndsAnalyticsSessionAndForegroundStartsOneReportingErrors() throws Exception {
		server = new TestServer().start();
		ActivityController<MainActivity> main = startMain();
		// The error is reported while MainActivity is resumed, so a session is open and the agent
		// records it as class name and message.
		ErrorReporter.report(new IllegalStateException("reported in session"));
		assertTrue(com.flurry.android.FlurryAgent.getErrors().contains("IllegalStateException: reported in session"));

		// Pausing and stopping without destroying puts the app in the background, which must close
		// the session.
		main.pause().stop();
		assertFalse(com.flurry.android.FlurryAgent.isSessionOpen());
		// With no session open, a report made now must not reach the agent's error list.
		ErrorReporter.report(new IllegalStateException("reported in background"));
		assertFalse(com.flurry.android.FlurryAgent.getErrors().contains("IllegalStateException: reported in background"));

		// Starting and resuming the same controller brings the app to the foreground and opens a
		// new session.
		main.start().resume();
		assertTrue(com.flurry.android.FlurryAgent.isSessionOpen());
		main.pause().stop().destroy();
	}

	/** session.enabled is on in settings.properties; the device's id is set as a phone has one. */
	@Test
	public void sessionLeftUnsentWhileServerDownGoesOutAtNextStart() throws Exception {
		// The id is set before any activity starts, since the expected request below carries it as
		// udid.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		server = new TestServer().start();
		// Starting and then stopping at once leaves nothing listening on the port, so the first
		// start cannot send its session.
		server.stop();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		final File dir = main.get().getFilesDir();
		// The log line shows the session was recorded; only then is the activity destroyed.
		TestServer.await(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("Recording session")));
		main.pause().stop().destroy();
		// The unsent session stays on disk as exactly one file in the app's files directory,
		// matched by SessionFileFilter.
		assertEquals(1, dir.listFiles(new SessionFileFilter()).length);

		// A new TestServer has its own data directory, so sessions.log counts only what arrives
		// from this second start.
		server = new TestServer().start();
		main = Robolectric.buildActivity(MainActivity.class).setup();
		final File log = new File(server.data, "sessions.log");
		// Two lines in sessions.log with no session files left means two sessions arrived and the
		// left-over file was removed.
		TestServer.await(() -> log.exists() && Files.readAllLines(log.toPath()).size() == 2 && dir.listFiles(new SessionFileFilter()).length == 0);
		AppConfig config = App.getInstance().getConfigModule().getConfig();
		String request = "GET /analytics/log_application_download?udid=9774d56d682e549c&app=" + config.getApplicationId()
				+ "&build=" + config.getBuild() + "&k=";
		// Pattern.quote keeps the '?' and '.' literal, and the -1 limit keeps trailing empty
		// pieces, so the piece count minus one counts every occurrence. For example, a log holding
		// the request twice, once at its very end, splits into 3 pieces, giving 2. The request
		// stops at "&k=", so any value of k matches.
		assertEquals(2, server.requests().split(Pattern.quote(request), -1).length - 1);
		main.pause().stop().destroy();
	}

	@Test
	public void airplaneModeMakesImageLoadAnswerNoConnectionUntilSwitchedOff() throws Exception {
		server = new TestServer().start();
		ActivityController<MainActivity> main = startMain();
		// The same host and port the test server listens on, so the image can be served once
		// airplane mode is off.
		String url = "http://127.0.0.1:18080/content/images/blue.png";
		Intent open = new Intent(main.get(), AlbumImageActivity.class).putExtra("url", url).putExtra("caption", "Blue");

		// Airplane mode goes on only after the feed has loaded, so only the image screen meets it.
		airplaneMode(true);
		AlbumImageActivity image = Robolectric.buildActivity(AlbumImageActivity.class, open).setup().get();
		// Child 2 is what the flipper settles on when the load fails; shownChild waits until the
		// flipper has left child 0.
		assertEquals(2, shownChild(image));
		// The cache keeps an entry for the URL even after the failed load, and its status holds
		// the failure reason.
		RemoteCachePersistable ref = (RemoteCachePersistable) App.getInstance().getImageModule().getImageCache().get(url);
		assertEquals("RESULT_FAIL_NO_CONNECTION", ResultCodes.getResultName(ref.getStatus()));
		Screens.show(image, "image-airplane");

		// With airplane mode off, a fresh screen built from the same intent loads the image, shows
		// child 1, and the caption appears on screen.
		airplaneMode(false);
		image = Robolectric.buildActivity(AlbumImageActivity.class, open).setup().get();
		assertEquals(1, shownChild(image));
		assertTrue(Screens.show(image, "image-online").contains("Blue"));
		main.pause().stop().destroy();
	}

	/**
	 * Shared by the tests that expect the feed: setup() runs the lifecycle from create to resume,
	 * then the feed list is awaited.
	 */
	private static ActivityController<MainActivity> startMain() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		final ListView list = (ListView) main.get().findViewById(R.id.feedview);
		// The tests expect four rows from the server's feed; waiting for them lets later steps
		// click and inspect a loaded screen.
		TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		return main;
	}

	private static ActivityController<WebViewActivity> openFirstEntry(MainActivity main) throws Exception {
		ListView list = (ListView) main.findViewById(R.id.feedview);
		// A null view and id 0 are enough for the list's click listener to open the row at
		// position 0.
		list.performItemClick(null, 0, 0);
		// Robolectric records the intent the click started without launching it, so it is built
		// and set up here as a WebViewActivity.
		return Robolectric.buildActivity(WebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup();
	}

	private static void assertAd(Activity activity, int marker, boolean shown) {
		LinearLayout view = (LinearLayout) activity.findViewById(marker);
		// Shown means visible with exactly one child; a hidden marker, an empty one, or one with
		// more children all count as not shown.
		assertEquals(shown, view.getVisibility() == View.VISIBLE && view.getChildCount() == 1);
	}

	private static int shownChild(Activity activity) throws Exception {
		final ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.album_content_flipper);
		// Each await round idles the main looper, so results posted to it arrive and the flipper
		// can move off child 0.
		TestServer.await(() -> flipper.getDisplayedChild() != 0);
		return flipper.getDisplayedChild();
	}

	/** Switches airplane mode as the system does: the setting, then its broadcast. */
	private static void airplaneMode(boolean on) {
		// The setting is written first so that receivers handling the broadcast read the new
		// value.
		Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on ? 1 : 0);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", on));
		// Idling the main looper delivers the broadcast before the caller goes on.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Changes a setting after ConfigModule's set up, before the modules that read it. */
	private static void setting(String key, String value) throws Exception {
		// settings is private in ConfigManager; reflection writes straight into its live
		// Properties, so later readers see the new value.
		Field field = ConfigManager.class.getDeclaredField("settings");
		field.setAccessible(true);
		((Properties) field.get(ConfigManager.getInstance())).setProperty(key, value);
	}
}
