/*
 * Builds the feed pipeline. An HTTP downloader with a URL-based fallback, both capped at the same
 * size, is wrapped in a FallbackDownloader and passed with a FeedSource to a FeedLoader. A
 * database-backed store sits alongside it. release frees the downloader.
 */
package com.cyvotia.app381412.lifecycle;

import android.content.Context;

import com.cyvotia.app381412.config.ConfigManager;
import com.cyvotia.app381412.download.Downloader;
import com.cyvotia.app381412.download.FallbackDownloader;
import com.cyvotia.app381412.download.HttpDownloader;
import com.cyvotia.app381412.download.UrlDownloader;
import com.cyvotia.app381412.feed.FeedStore;
import com.cyvotia.app381412.feed.loader.FeedLoader;
import com.cyvotia.app381412.feed.source.FeedSource;
import com.cyvotia.app381412.storage.DatabaseFeedStore;

import java.io.IOException;

public final class FeedModule extends BaseModule {
	private FeedStore feedStore;
	private Downloader downloader;
	private FeedLoader feedProvider;

	@Override
	protected final boolean setUp(Context context) {
		HttpDownloader httpProvider = new HttpDownloader(context);
                UrlDownloader urlProvider = new UrlDownloader(context);
                
		// The default is 5242880 bytes, which is 5 × 1024 × 1024, or 5 MiB.
		long maxDataSize = ConfigManager.getInstance().getLong(
				"feed.provider.maxDataSizeBytes", 5242880L);
		httpProvider.setMaxSize(maxDataSize);
                // The cap is read back from the HTTP downloader, so the fallback uses the same
                // limit as the primary.
                urlProvider.setMaxSize(httpProvider.getMaxSize());

		downloader = new FallbackDownloader(httpProvider, urlProvider);
		// The downloader is initialized before the loader receives it.
		downloader.init(context);
		feedProvider = new FeedLoader(new FeedSource(), downloader);
		feedStore = new DatabaseFeedStore(context);

		return true;
	}

	public final FeedStore getFeedStore() {
		return feedStore;
	}

	public final FeedLoader getFeedProvider() {
		return feedProvider;
	}

	@Override
	protected final void release(Context context) throws IOException {
		if (downloader != null) {
			// The downloader reference is kept after release, and a later set up replaces it.
			downloader.release(context);
		}
		super.release(context);
	}
}
