/*
 * Checks the section drawer of MainActivity against the TestServer rule's content, naming
 * config.json's four sections by position. start and await wait until the ViewFlipper's current
 * child has the requested id and at least one item, and tap clicks a drawer row by position. The
 * tests open each section type, check a reused SectionAdapter row for a section without an icon,
 * walk Back through the section history, and recreate the activity to see the section and history
 * survive.
 */
package com.cyvotia.app381412;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.ViewFlipper;

import com.cyvotia.app381412.activity.EmptyActivity;
import com.cyvotia.app381412.activity.MainActivity;
import com.cyvotia.app381412.config.CachedPage;
import com.cyvotia.app381412.messagepostage.MessagePostageActivity;
import com.cyvotia.app381412.phonegap.PhoneGapActivity;
import com.cyvotia.app381412.phonegap.PhoneGapActivityGroup;
import com.cyvotia.app381412.phonegap.PhoneGapTabActivity;
import com.cyvotia.app381412.section.SectionAdapter;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.List;

/**
 * The section drawer of the main screen against the stand-in server: each type opens its view,
 * Back walks the history, and the html section's screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SectionsTest {
	// Positions in config.json's sections.
	private static final int NEWS = 0, PHOTOS = 1, MESSAGE = 2, ABOUT = 3;
	@Rule
	public final TestServer server = new TestServer();

	/**
	 * Returns only once the home feed list has items.
	 */
	private static MainActivity start(ActivityController<MainActivity> controller) throws Exception {
		MainActivity main = controller.setup().get();
		await(main, R.id.feedview);
		return main;
	}

	/**
	 * Clicks with no row view, passing the position as both position and id.
	 */
	private static void tap(Activity activity, int position) {
		ListView sections = (ListView) activity.findViewById(R.id.section_list);
		sections.performItemClick(null, position, position);
	}

	/** Waits until the main screen shows this view with its items. */
	private static void await(MainActivity main, int view) throws Exception {
		ViewFlipper flipper = (ViewFlipper) main.findViewById(R.id.main_content_flipper);
		// The cast assumes the current child is a list or grid; a count above 0 means the
		// section's data has arrived.
		TestServer.await(() -> flipper.getCurrentView().getId() == view && ((AdapterView) flipper.getCurrentView()).getCount() > 0);
	}

	@Test
	public void drawerListsSectionsAndOpensEachType() throws Exception {
		MainActivity main = start(Robolectric.buildActivity(MainActivity.class));
		shadowOf(main).clickMenuItem(R.id.mnu_sections);
		// The drawer opens with an animation; idling the main looper for a second lets it finish
		// before isOpened is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(((SlidingDrawer) main.findViewById(R.id.slider)).isOpened());
		assertTrue(Screens.show(main, "sections-drawer").containsAll(List.of("News", "Photos", "Write to us", "About")));
		ListView sections = (ListView) main.findViewById(R.id.section_list);
		// One row per section, each with an icon drawable.
		assertEquals(4, sections.getChildCount());
		for (int i = 0; i < 4; i++) {
			assertNotNull(((ImageView) sections.getChildAt(i).findViewById(R.id.sectionIcon)).getDrawable());
		}

		tap(main, PHOTOS);
		await(main, R.id.albumview);
		assertFalse(((SlidingDrawer) main.findViewById(R.id.slider)).isOpened());
		// The album grid holds three items from the server's content.
		assertEquals(3, ((GridView) main.findViewById(R.id.albumview)).getCount());
		assertTrue(Screens.show(main, "sections-album").contains("Photos"));

		tap(main, MESSAGE);
		// The message section starts a separate activity instead of switching the flipper.
		assertEquals(MessagePostageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// The html section: the tab screen with the page in a WebView, and its own section list.
		tap(main, ABOUT);
		// The html section is started for result, so MainActivity later gets its result code.
		IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(PhoneGapTabActivity.class.getName(), started.intent.getComponent().getClassName());
		PhoneGapTabActivity html = Robolectric.buildActivity(PhoneGapTabActivity.class, started.intent).setup().get();
		assertTrue(Screens.show(html, "sections-html").contains("About"));
		// Robolectric's TabHost and LocalActivityManager start no content activity, so the page
		// screen is started here with the extras the tab passes to PhoneGapActivityGroup.
		Intent tab = shadowOf(shadowOf(html.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		assertEquals(PhoneGapActivityGroup.class.getName(), tab.getComponent().getClassName());
		PhoneGapActivity page = Robolectric.buildActivity(PhoneGapActivity.class,
				new Intent(html, PhoneGapActivity.class).putExtras(tab.getExtras())).setup().get();
		// The WebView is the first child of the page activity's content frame.
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://127.0.0.1:18080/content/about.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		// Tapping a section in the html screen's own list finishes it; its result code is handed
		// back to main by hand, after which main shows the news feed.
		tap(html, NEWS);
		assertTrue(html.isFinishing());
		shadowOf(main).receiveResult(started.intent, shadowOf(html).getResultCode(), null);
		await(main, R.id.feedview);
		assertTrue(Screens.show(main, "sections-news").contains("News"));
	}

	@Test
	public void reusedRowOfASectionWithoutIconShowsNone() throws Exception {
		// A section with no icon is added to the loaded config through CachedPage's private
		// constructor, which the adapter then shows at position 4.
		App.getInstance().getConfigModule().initialize(RuntimeEnvironment.getApplication());
		Constructor<CachedPage> page = CachedPage.class.getDeclaredConstructor(JSONObject.class);
		page.setAccessible(true);
		App.getInstance().getConfigModule().getConfig().getSections().put("Plain", page.newInstance(
				new JSONObject("{\"title\": \"Plain\", \"type\": \"html\", \"url\": \"http://127.0.0.1:18080/content/about.html\"}")));
		Activity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
		SectionAdapter adapter = new SectionAdapter(activity);
		ViewGroup row = (ViewGroup) adapter.getView(NEWS, null, null);
		assertNotNull(((ImageView) row.findViewById(R.id.sectionIcon)).getDrawable());
		// Given the News row as convertView, the adapter returns that same view, and its icon is
		// cleared rather than kept from News.
		assertEquals(row, adapter.getView(4, row, null));
		assertNull(((ImageView) row.findViewById(R.id.sectionIcon)).getDrawable());
	}

	@Test
	public void backWalksTheLastTenSectionsThenLeaves() throws Exception {
		MainActivity main = start(Robolectric.buildActivity(MainActivity.class));
		// Home, then eleven taps: Photos, News, Photos, ... Photos.
		for (int i = 1; i <= 11; i++) {
			// Odd taps open Photos and even taps News, so tap 11 ends on Photos.
			tap(main, i % 2 == 1 ? PHOTOS : NEWS);
			await(main, i % 2 == 1 ? R.id.albumview : R.id.feedview);
		}
		// History keeps ten: taps 2 to 11.
		for (int i = 10; i >= 2; i--) {
			// Nine Backs step from tap 11 to tap 2, each leaving the activity open; with tap 1 and
			// home dropped, the next Back finishes.
			main.onBackPressed();
			await(main, i % 2 == 1 ? R.id.albumview : R.id.feedview);
			assertFalse(main.isFinishing());
		}
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void recreatedMainRestoresSectionAndKeepsHistory() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		MainActivity main = start(controller);
		tap(main, PHOTOS);
		await(main, R.id.albumview);
		// recreate rebuilds the activity from saved state, so the new instance must be fetched
		// again; it should show Photos.
		main = controller.recreate().get();
		await(main, R.id.albumview);
		tap(main, NEWS);
		await(main, R.id.feedview);
		// Back walks the whole history, the restored section once.
		main.onBackPressed();
		await(main, R.id.albumview);
		main.onBackPressed();
		// The last Back before finishing lands on the home feed from before the recreate.
		await(main, R.id.feedview);
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
