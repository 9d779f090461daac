/*
 * Configures a LoadingCache for images. The constructor reads its initial and maximum capacity
 * from ConfigManager, and initialize reads the TTL, byte capacity and reap cycle, each with a
 * built-in fallback. Entries stored through store get this cache as their provider, which is how
 * an ImageCacheRef reaches the BitmapLoader installed with setBitmapLoader. Until setBitmapLoader
 * has been called, ImageCacheRef.loadFromProvider fetches nothing and returns 268435713.
 */
package com.cyvotia.app381412.image.cache;

import android.content.Context;

import com.cyvotia.app381412.cache.CacheStore;
import com.cyvotia.app381412.cache.queue.LoadingCache;
import com.cyvotia.app381412.config.ConfigManager;
import com.cyvotia.app381412.image.loader.BitmapLoader;
import com.cyvotia.app381412.util.StorageUtils;

public final class ImageCache extends LoadingCache {
  
  private BitmapLoader bitmapLoader;

  
  public ImageCache(Context context) {
    // The values 1 and 200 are passed as fallbacks for the initial and maximum capacity keys.
    super(context, ConfigManager
        .getInstance().getInt(
            "image.cache.initialCapacity",
            1), ConfigManager.getInstance().getInt(
            "image.cache.maxCapacity",
            200));
  }
  
  
  @Override
  public final boolean store(Comparable key, CacheStore store) {
    // Because of the casts, only String keys and ImageCacheRef stores get past this point;
    // anything else throws ClassCastException before super.store runs.
    String url = (String) key;
    ImageCacheRef ref = (ImageCacheRef) store;
    // Refs not built by ImageCacheFactory get their provider set here, so loadFromProvider can
    // reach this cache's BitmapLoader.
    ref.setProvider(this);
    return super.store(url, ref);
  }
  
  /*
   * different capacity settings are used depending on whether
   * external storage is mounted.
   */
  @Override
  public final void initialize(Context context) {
    super.initialize(context);
    // default TTL is 10 minutes
    setDefaultTtl(ConfigManager
        .getInstance()
        .getLong("image.cache.defaultTTL",
              600000L));
    // pick the external storage capacity when it is mounted
    if (StorageUtils.isExternalStorageMounted()) {
      // Both branches fall back to 5242880 bytes, so only the config key that is read differs.
      setMaxCapacityBytes(ConfigManager
          .getInstance()
          .getLong(
              "image.cache.maxSDCapacityBytes",
                  5242880L));
    } else {
      setMaxCapacityBytes(ConfigManager
          .getInstance()
          .getLong(
              "image.cache.maxCapacityBytes",
                  5242880L));
    }
    // The reap cycle falls back to 60000, in the same unit as the TTL above.
    setReapCycle(ConfigManager
        .getInstance()
        .getLong(
            "image.cache.reapCycle",
                60000L));
  }
  
  public final BitmapLoader getBitmapLoader() {
    return bitmapLoader;
  }


  public final void setBitmapLoader(BitmapLoader bitmapLoader) {
    this.bitmapLoader = bitmapLoader;
  }
}
