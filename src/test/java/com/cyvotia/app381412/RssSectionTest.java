/*
 * Checks the home RSS section of MainActivity against news.xml in the TestServer rule's content
 * directory. Tests edit that file in place, trigger loads by starting MainActivity, by the refresh
 * menu item or by a touch on the slider's refresh icon, and poll with TestServer.await until the
 * list or the ViewFlipper shows what is expected. Helpers find a list row by title, test an icon's
 * visibility and read the latest alert dialog's message. Screens.show saves a picture of each
 * state and returns its visible texts.
 */
package com.cyvotia.app381412;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app381412.activity.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * The home rss section against the stand-in server: the list, Refresh after the feed changes,
 * and the error views.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RssSectionTest {
	@Rule
	public final TestServer server = new TestServer();
	/**
	 * Set in setUp from the rule's content directory.
	 */
	private File news;

	@Before
	public void setUp() throws Exception {
		news = new File(server.content, "news.xml");
	}

	/**
	 * A plain string replace over the whole file; if from is absent the file is rewritten
	 * unchanged, and the mistake shows only as a failed wait later.
	 */
	private void edit(String from, String to) throws Exception {
		String xml = new String(Files.readAllBytes(news.toPath()), "UTF-8");
		Files.write(news.toPath(), xml.replace(from, to).getBytes("UTF-8"));
	}

	/**
	 * Scans only the rows currently laid out as children, not the adapter, and returns null when
	 * no row has that title, which shows would then dereference.
	 */
	private static View row(ListView list, String title) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = (TextView) list.getChildAt(i).findViewById(R.id.entryTitle);
			if (t.getText().toString().equals(title)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private static boolean shows(View row, int icon) {
		return row.findViewById(icon).getVisibility() == View.VISIBLE;
	}

	/**
	 * The id of the flipper's current child tells the list from the errorview.
	 */
	private static int shownView(MainActivity main) {
		ViewFlipper flipper = (ViewFlipper) main.findViewById(R.id.main_content_flipper);
		return flipper.getCurrentView().getId();
	}

	private static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void listsFeedAndRefreshFollowsServerChanges() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.feedview);
		// The feed loads asynchronously; a count of four means the whole feed has arrived.
		TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		List<String> texts = Screens.show(main, "rss-list");
		assertTrue(texts.containsAll(List.of("Harbour walk reopens", "Anna Berg", "This week's news in one minute.")));
		// The texts are joined so the date can be found inside a longer text.
		assertTrue(String.join("|", texts).contains("04 Mar 2010"));
		assertTrue(shows(row(list, "Podcast: the weekly round-up"), R.id.entryAudioIcon));
		assertTrue(shows(row(list, "Video: the new bridge"), R.id.entryMovieIcon));
		assertTrue(shows(row(list, "Harbour walk reopens"), R.id.entryGeoIcon));
		assertFalse(shows(row(list, "Harbour walk reopens"), R.id.entryAudioIcon));

		// The first entry is replaced by a new one (new link); Refresh from the menu.
		edit("Harbour walk reopens</title>\n      <link>http://127.0.0.1:18080/content/about.html#harbour",
				"Market day moves</title>\n      <link>http://127.0.0.1:18080/content/about.html#market");
		// The old list stays until the reload lands, so the wait is on the new title appearing.
		shadowOf(main).clickMenuItem(R.id.mnu_refresh);
		TestServer.await(() -> Screens.texts(list).contains("Market day moves"));
		texts = Screens.show(main, "rss-refreshed");
		assertFalse(texts.contains("Harbour walk reopens"));
		assertEquals(4, list.getAdapter().getCount());

		// A second change, refreshed with a tap on the slider's refresh icon.
		edit("Spring flower show", "Summer flower show");
		// Title and link are both changed, as in the first edit.
		edit("#flowers", "#summer-flowers");
		// The icon's on-screen centre becomes the touch point; a single ACTION_DOWN is enough to
		// set off the refresh.
		Rect icon = new Rect();
		main.findViewById(R.id.slider_refresh).getGlobalVisibleRect(icon);
		main.getWindow().getDecorView().dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, icon.centerX(), icon.centerY(), 0));
		TestServer.await(() -> Screens.texts(list).contains("Summer flower show"));
		assertFalse(Screens.show(main, "rss-refreshed-2").contains("Spring flower show"));

		// In airplane mode Refresh only says so.
		Settings.Global.putInt(main.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
		shadowOf(main).clickMenuItem(R.id.mnu_refresh);
		// With airplane mode on, Refresh shows this dialog instead of reloading.
		assertEquals("No Internet Connection", message());
	}

	@Test
	public void malformedFeedShowsBadFeedError() throws Exception {
		// Without the closing channel tag the feed fails to parse, so the first load switches the
		// flipper to errorview with the bad-feed string.
		edit("</channel>", "");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestServer.await(() -> shownView(main) == R.id.errorview);
		assertTrue(Screens.show(main, "rss-bad-feed").contains(main.getString(R.string.RESULT_FAIL_BAD_FEED)));
	}

	@Test
	public void noNetworkOrServerDownShowsErrorView() throws Exception {
		// The server is stopped and the active network cleared before MainActivity starts, so the
		// error view shows the no-connection text twice.
		server.stop();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The original network info is kept so it can be restored later.
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestServer.await(() -> shownView(main) == R.id.errorview);
		assertEquals(List.of("No Internet Connection", "No Internet Connection"), Screens.show(main, "rss-no-network"));

		// With the network back, the section opened from the drawer meets the stopped server.
		shadowOf(cm).setActiveNetworkInfo(network);
		((ListView) main.findViewById(R.id.section_list)).performItemClick(null, 0, 0);
		// Position 0 is the news section; with the network back but the server down, it shows the
		// IO-error string.
		TestServer.await(() -> Screens.texts(main.findViewById(R.id.errorview)).contains(main.getString(R.string.RESULT_FAIL_IO_ERROR)));
		Screens.show(main, "rss-server-down");

		// Refresh reports the failure in a dialog.
		shadowOf(main).clickMenuItem(R.id.mnu_refresh);
		// A failed Refresh is reported in a dialog rather than in the error view.
		TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(main.getString(R.string.RESULT_FAIL_IO_ERROR), message());
	}
}
