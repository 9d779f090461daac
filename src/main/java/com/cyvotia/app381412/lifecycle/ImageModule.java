/*
 * Builds image loading. A size-capped fallback downloader feeds a BitmapLoader, and an ImageCache
 * is configured with that loader, a factory and an attempt limit. Its saved contents are then
 * loaded from the "image.cache" store. release writes the store back and frees the downloader.
 * onSuspend and onResume pause and resume the cache.
 */
package com.cyvotia.app381412.lifecycle;

import android.content.Context;

import com.cyvotia.app381412.cache.store.CacheDirStore;
import com.cyvotia.app381412.config.ConfigManager;
import com.cyvotia.app381412.download.Downloader;
import com.cyvotia.app381412.download.FallbackDownloader;
import com.cyvotia.app381412.download.HttpDownloader;
import com.cyvotia.app381412.download.UrlDownloader;
import com.cyvotia.app381412.image.cache.ImageCache;
import com.cyvotia.app381412.image.cache.ImageCacheFactory;
import com.cyvotia.app381412.image.loader.BitmapLoader;

import java.io.IOException;

public final class ImageModule extends BaseModule {
	private ImageCache imageCache;
	private BitmapLoader imageFetcher;
	private Downloader dataProvider;
	private CacheDirStore cacheStore;

	@Override
	protected final boolean setUp(Context context) throws IOException,
			ClassNotFoundException, IllegalAccessException, InstantiationException {
		HttpDownloader httpProvider = new HttpDownloader(context);
                UrlDownloader urlProvider = new UrlDownloader(context);
                
		// The default is 5242880 bytes, which is 5 MiB.
		long maxDataSize = ConfigManager.getInstance().getLong(
				"image.provider.maxDataSizeBytes", 5242880L);
		httpProvider.setMaxSize(maxDataSize);
                
                urlProvider.setMaxSize(httpProvider.getMaxSize());
                
		dataProvider = new FallbackDownloader(httpProvider, urlProvider);
		dataProvider.init(context);
		imageFetcher = new BitmapLoader(dataProvider);

		imageCache = new ImageCache(context);

		imageCache.setBitmapLoader(imageFetcher);
		imageCache.setCacheFactory(new ImageCacheFactory(imageCache));
		// Defaults to 5 attempts when the key is absent.
		int maxAttempts = ConfigManager.getInstance().getInt(
				"image.cache.maxAttempts", 5);
		imageCache.setMaxAttempts(maxAttempts);
		// The cache gets its loader, factory and attempt limit before initialize, and is
		// initialized before the store fills it.
		imageCache.initialize(context);
		cacheStore = new CacheDirStore("image.cache");
		// Loads saved cache state. release saves it with saveStore, so it lasts across shutdown
		// and initialize.
		cacheStore.loadStore(context, imageCache);

		return true;
	}

	@Override
	protected final void release(Context context) throws IOException {
		// BaseModule calls release only after setUp has returned true, so cacheStore and
		// dataProvider are set here.
		cacheStore.saveStore(context, imageCache);
		dataProvider.release(context);
	}

	@Override
	public final void onSuspend(Context context) {
		// These hooks can run before setUp or after a failed one, so a null cache is skipped.
		if (imageCache != null) {
			imageCache.pause();
		}
		super.onSuspend(context);
	}

	@Override
	public final void onResume(Context context) {
		if (imageCache != null) {
			imageCache.resume();
		}
		super.onResume(context);
	}

	public final ImageCache getImageCache() {
		return imageCache;
	}
}
