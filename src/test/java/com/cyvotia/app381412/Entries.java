package com.cyvotia.app381412;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.cyvotia.app381412.activity.MainActivity;
import com.cyvotia.app381412.activity.WebViewActivity;
import com.cyvotia.app381412.feed.FeedEntryAdapter;
import com.cyvotia.app381412.feed.components.Entity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Opens entry pages as a user does: the main screen lists the home feed from the stand-in server,
 * a tap on a row opens its entry. Also clicks links in a page and follows started activities.
 */
public final class Entries {
	/** Opens the main screen and taps the entry with this title. */
	public static WebViewActivity open(String title) throws Exception {
		return openController(title).get();
	}

	/** As open, keeping the page's controller (to destroy it). */
	public static ActivityController<WebViewActivity> openController(String title) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView list = (ListView) main.findViewById(R.id.feedview);
		TestServer.await(() -> list.getAdapter() instanceof FeedEntryAdapter && list.getAdapter().getCount() > 0);
		java.util.List<?> entries = ((FeedEntryAdapter) list.getAdapter()).getEntries();
		for (int i = 0; i < entries.size(); i++) {
			if (title.equals(((Entity) entries.get(i)).getTitle())) {
				shadowOf(list).performItemClick(i);
				return Robolectric.buildActivity(WebViewActivity.class, next(main)).setup();
			}
		}
		throw new AssertionError("no entry " + title);
	}

	/** Clicks a link in the entry page as the WebView would hand it to its client. */
	public static void click(WebViewActivity page, String link) {
		WebView webView = (WebView) page.findViewById(R.id.feed_entry_webview);
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link);
	}

	/** The HTML the entry page loaded. */
	public static String html(WebViewActivity page) {
		return shadowOf((WebView) page.findViewById(R.id.feed_entry_webview)).getLastLoadDataWithBaseURL().data;
	}

	/** The activity started last by this one, or an error when it started none. */
	public static Intent next(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError(activity.getClass().getSimpleName() + " started nothing");
		}
		return intent;
	}
}
