/*
 * Robolectric tests of the app's configuration: the main screen's drawer against the bundled
 * config.json, ConfigManager's typed lookups with caller defaults, and ConfigModule's live-config
 * path. Tests that need live config swap ConfigManager's private settings through reflection. They
 * write the live file under the test server's content directory. Then they call initialize and
 * shutdown on the app's ConfigModule, which is shared across calls. tearDown stops any server and
 * puts an empty Properties in place, so overrides from one test do not reach the next.
 */
package com.cyvotia.app381412;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ListView;
import android.widget.SlidingDrawer;

import com.cyvotia.app381412.activity.MainActivity;
import com.cyvotia.app381412.config.AppConfig;
import com.cyvotia.app381412.config.CachedPage;
import com.cyvotia.app381412.config.ConfigManager;
import com.cyvotia.app381412.lifecycle.ConfigModule;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's configuration: config.json as the main screen shows it, the settings file, and the live
 * configuration from the stand-in server with its kept copy and fallbacks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConfigTest {
	private TestServer server;

	@After
	public void tearDown() throws Exception {
		if (server != null) {
			server.stop();
		}
		// Without this reset, config.live.enabled and config.max.life set by one test would stay
		// in the ConfigManager singleton.
		setSettingsField(new Properties());
	}

	@Test
	public void drawerShowsConfigSectionsInOrderWithTheirTypes() throws Exception {
		server = new TestServer().start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((SlidingDrawer) main.findViewById(R.id.slider)).open();
		List<String> texts = Screens.show(main, "config-drawer");

		// getSections iterates in config order, which the assertions below depend on.
		AppConfig config = App.getInstance().getConfigModule().getConfig();
		List<String> types = new ArrayList<String>();
		for (CachedPage page : config.getSections().values()) {
			types.add(page.getType());
		}
		// Section types in the order config.json lists them.
		assertEquals(Arrays.asList("rss", "album", "message", "html"), types);
		// The last four drawer labels are the section titles, in the same order.
		assertEquals(Arrays.asList("News", "Photos", "Write to us", "About"), texts.subList(texts.size() - 4, texts.size()));
	}

	@Test
	public void settingsGiveFileValuesAndCallerDefaults() throws Exception {
		ConfigManager settings = ConfigManager.getInstance();
		settings.init(RuntimeEnvironment.getApplication());
		// getBoolean and getString read values from the settings file; a missing key without a
		// default gives null (crittercism.id), or 0 for getFloat.
		assertTrue(settings.getBoolean("ads.enabled"));
		assertEquals("381412", settings.getString("flurry.id"));
		assertFalse(settings.getBoolean("config.live.enabled"));
		assertNull(settings.getString("crittercism.id"));
		// A missing key with a caller default returns that default unchanged, for strings, ints
		// and longs alike.
		assertEquals("/analytics/log_application_download", settings.getString("session.url.root", "/analytics/log_application_download"));
		assertEquals(5000, settings.getInt("splash.max.ms", 5000));
		assertEquals(-1L, settings.getLong("config.max.life", -1));
		assertEquals(0f, settings.getFloat("video.buffer.percent"), 0f);
	}

	/**
	 * With config.live.enabled the server's configuration replaces the bundled one and a copy is kept;
	 * with the server down the copy is used while younger than config.max.life, then config.json.
	 * The home page (News) is no longer the first section, and still opens first.
	 */
	@Test
	public void liveConfigIsDownloadedThenKeptCopyThenBundled() throws Exception {
		serveLiveConfig();
		Properties defaults = new Properties();
		defaults.setProperty("config.live.enabled", "true");
		defaults.setProperty("config.max.life", "60000");
		// The Properties(defaults) constructor leaves the own table empty, so each lookup falls
		// through to defaults; keys set neither here nor in defaults read as missing.
		setSettingsField(new Properties(defaults));

		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		final ListView list = (ListView) controller.get().findViewById(R.id.feedview);
		// Waits until the home list has loaded its 4 rows.
		TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		((SlidingDrawer) controller.get().findViewById(R.id.slider)).open();
		List<String> texts = Screens.show(controller.get(), "config-live");
		// Only the live config's two sections, About then News, the order serveLiveConfig wrote.
		assertEquals(Arrays.asList("About", "News"), texts.subList(texts.size() - 2, texts.size()));
		assertTrue(texts.contains("Harbour walk reopens"));
		controller.pause().stop().destroy();

		server.stop();
		server = null;
		ConfigModule module = App.getInstance().getConfigModule();
		module.initialize(controller.get());
		// With the server stopped, initialize uses the kept copy, since it is younger than
		// config.max.life (60000 ms).
		assertEquals(Arrays.asList("About", "News"), titles(module.getConfig()));

		module.shutdown(controller.get());
		File copy = new File(controller.get().getCacheDir(), "config.json");
		// Ages the copy by 120000 ms, past the 60000 ms limit; asserting the result makes sure the
		// file time really changed.
		assertTrue(copy.setLastModified(System.currentTimeMillis() - 120000));
		module.initialize(controller.get());
		// The stale copy is refused and the bundled config.json's four sections come back.
		assertEquals(Arrays.asList("News", "Photos", "Write to us", "About"), titles(module.getConfig()));
	}

	/** A live load that threw (server down, kept copy cut short) is tried again by the next set up. */
	@Test
	public void liveConfigFailedLoadIsRetried() throws Exception {
		Properties defaults = new Properties();
		defaults.setProperty("config.live.enabled", "true");
		setSettingsField(new Properties(defaults));
		Context context = RuntimeEnvironment.getApplication();
		// An empty kept copy, no config.max.life and no server running: parsing the empty copy
		// makes initialize throw JSONException.
		Files.write(new File(context.getCacheDir(), "config.json").toPath(), new byte[0]);
		ConfigModule module = App.getInstance().getConfigModule();
		assertThrows(JSONException.class, () -> module.initialize(context));

		serveLiveConfig();
		// The same module, once the server is up, loads the live config on the next call.
		module.initialize(context);
		assertEquals(Arrays.asList("About", "News"), titles(module.getConfig()));
	}

	/** Serves config.json with its last and first sections, in that order, as the live config. */
	private void serveLiveConfig() throws Exception {
		server = new TestServer().start();
		// Read from the project's source tree, relative to the working directory of the test run.
		JSONObject live = new JSONObject(new String(Files.readAllBytes(new File("src/main/assets/config.json").toPath()), "UTF-8"));
		JSONArray sections = live.getJSONArray("sections");
		// Keeps sections 3 and 0 in that order (About, News); needs at least four sections, else
		// get(3) throws JSONException.
		live.put("sections", new JSONArray().put(sections.get(3)).put(sections.get(0)));
		new File(server.content, "live").mkdirs();
		// Written under live/ in the server's content directory, which the live config request
		// reads from.
		Files.write(new File(server.content, "live/381412.json").toPath(), live.toString().getBytes("UTF-8"));
	}

	private static List<String> titles(AppConfig config) {
		// Section titles in the map's iteration order.
		return new ArrayList<String>(config.getSections().keySet());
	}

	/** Replaces ConfigManager's settings; keys missing from settings.properties fall to the defaults. */
	private static void setSettingsField(Properties settings) throws Exception {
		Field field = ConfigManager.class.getDeclaredField("settings");
		field.setAccessible(true);
		// ConfigManager.getInstance() is one shared object, so this change is seen by all later
		// lookups until tearDown resets it.
		field.set(ConfigManager.getInstance(), settings);
	}
}
