/*
 * Robolectric tests that open entries from the home feed through Entries and check the HTML each
 * page loads. They also follow the intents its links and its options menu start. The TestServer
 * rule serves the feed and its files for each test. One test edits news.xml in the server's
 * content directory before opening entries, so the page shows the edited text.
 */
package com.cyvotia.app381412;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.cyvotia.app381412.activity.MapViewActivity;
import com.cyvotia.app381412.activity.VideoViewActivityNew;
import com.cyvotia.app381412.activity.WebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import java.io.File;
import java.nio.file.Files;

/**
 * A tapped feed entry as its page shows it, the links in it and its menu.
 */
@RunWith(RobolectricTestRunner.class)
public class EntryPageTest {
	/**
	 * Both inserted into entry text and expected in the links and share text the pages produce.
	 */
	private static final String PAGE = "http://127.0.0.1:18080/content/about.html";
	/**
	 * The content directory of this server is where the tests edit files before opening entries.
	 */
	@Rule
	public final TestServer server = new TestServer();

	@Test
	public void showsStoredEntryInThemeColourWithItsStylesheet() throws Exception {
		String html = Entries.html(Entries.open("Harbour walk reopens"));
		String colour = App.getInstance().getConfigModule().getConfig().getTheme().getTextColor();
		// The header title's style rule carries the theme's text colour, read from the live
		// AppConfig.
		assertTrue(html, html.contains("#cyvotia-header-title {font-size:16pt;color:" + colour + "}"));
		assertTrue(html, html.contains("<p id='cyvotia-header-title'>Harbour walk reopens</p>"));
		assertTrue(html, html.contains("<p id='cyvotia-header-author'>Anna Berg</p>"));
		assertTrue(html, html.contains("<p id='cyvotia-header-date'>04 Mar 2010"));
		assertTrue(html, html.contains("The path along the harbour is open again"));
		// The page also includes the app's stylesheet, recognised by its UIButton rule.
		assertTrue(html, html.contains(".UIButton {"));
	}

	@Test
	public void entryHtmlKeepsItsMarkupAndPlainTextGetsLinks() throws Exception {
		File news = new File(server.content, "news.xml");
		// The harbour entry gets escaped <b> markup plus a URL in parentheses; the flower entry
		// gets a bare URL at the end of its text.
		Files.write(news.toPath(), new String(Files.readAllBytes(news.toPath()), "UTF-8")
				.replace("open again after", "open &lt;b&gt;again&lt;/b&gt; (" + PAGE + ") after")
				.replace("town hall garden.", "town hall garden, " + PAGE).getBytes("UTF-8"));
		String harbour = Entries.html(Entries.open("Harbour walk reopens"));
		// Text that holds markup is kept as HTML and its URL is not turned into a link.
		assertTrue(harbour, harbour.contains("open <b>again</b> (" + PAGE + ") after"));
		String flowers = Entries.html(Entries.open("Spring flower show"));
		// Plain text gets its URL wrapped in an anchor whose href and text are both the URL.
		assertTrue(flowers, flowers.contains("town hall garden, <a href=\"" + PAGE + "\">" + PAGE + "</a>"));
	}

	@Test
	public void linksOpenTheirScreensWithTheEntrysData() throws Exception {
		WebViewActivity harbour = Entries.open("Harbour walk reopens");
		Entries.click(harbour, "showmap://this-does-not-matter");
		Intent map = Entries.next(harbour);
		assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
		// The map intent carries the entry's coordinates as strings, with its title as caption.
		assertEquals("59.9139", map.getStringExtra("lat"));
		assertEquals("10.7522", map.getStringExtra("long"));
		assertEquals("Harbour walk reopens", map.getStringExtra("caption"));

		Entries.click(harbour, PAGE + "#flowers");
		Intent outside = Entries.next(harbour);
		// An ordinary web link leaves the app as ACTION_VIEW with the link as data.
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals(Uri.parse(PAGE + "#flowers"), outside.getData());

		WebViewActivity bridge = Entries.open("Video: the new bridge");
		Entries.click(bridge, "playvideo://this-does-not-matter");
		Intent video = Entries.next(bridge);
		assertEquals(VideoViewActivityNew.class.getName(), video.getComponent().getClassName());
		// The playvideo scheme opens the video screen with the entry's video URL as "url".
		assertEquals("http://127.0.0.1:18080/content/video.mp4", video.getStringExtra("url"));
	}

	@Test
	public void menuSharesTheEntryAndOpensItsLink() throws Exception {
		WebViewActivity page = Entries.open("Spring flower show");
		RoboMenu menu = new RoboMenu(page);
		// Fills the menu by calling onCreateOptionsMenu directly, as no real menu is created here.
		page.onCreateOptionsMenu(menu);

		page.onOptionsItemSelected(menu.findItem(R.id.mnu_share));
		Intent chooser = Entries.next(page);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the ACTION_SEND intent that carries the text.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// Share text is the title, the entry link (with its fragment), then the page URL in
		// "(shared from …)".
		assertEquals("Spring flower show " + PAGE + "#flowers (shared from " + PAGE + ")", share.getStringExtra(Intent.EXTRA_TEXT));

		page.onOptionsItemSelected(menu.findItem(R.id.mnu_link));
		Intent open = Entries.next(page);
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		// The link item opens the entry's own link, fragment included.
		assertEquals(Uri.parse(PAGE + "#flowers"), open.getData());
	}
}
