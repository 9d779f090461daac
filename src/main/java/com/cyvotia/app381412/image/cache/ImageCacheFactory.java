/*
 * Builds a new ImageCacheRef for a String URL key on every call, taking the thumbnail size from
 * config with a fallback of 100 by 100. The wrapped ImageCache is set as the ref's provider, so a
 * cache miss yields a ref that is ready to load.
 */
package com.cyvotia.app381412.image.cache;

import com.cyvotia.app381412.cache.CacheStore;
import com.cyvotia.app381412.cache.StoreResolver;
import com.cyvotia.app381412.config.ConfigManager;

public final class ImageCacheFactory implements StoreResolver {

  private ImageCache cache;

  public ImageCacheFactory(ImageCache cache) {
    this.cache = cache;
  }

  @Override
  public final CacheStore getStore(Comparable key) {
    String url = (String) key;
    // Nothing here looks up or reuses an existing entry for the same URL.
    ImageCacheRef ref = new ImageCacheRef();
    ref.setUrl(url);
    ref.setThumbWidth(ConfigManager
        .getInstance().getInt(
            "image.thumbnail.width", 100));
    ref.setThumbHeight(ConfigManager
        .getInstance().getInt(
            "image.thumbnail.height",
            100));
    ref.setProvider(this.cache);

    return ref;
  }
  
}
