/*
 * Feed store backed by a loading cache keyed by feed URL, whose entries are CacheFeedRef objects.
 * store links each entry back to this cache so the entry can reach the loader. Lookups read the
 * feed an entry already holds, without fetching. loadFeed queues a request whose listener receives
 * the unwrapped Feed through FeedCallbackAdapter, and initialize reads TTL, capacity and reap
 * settings from configuration.
 */
package com.cyvotia.app381412.feed.cache;

import android.content.Context;

import com.cyvotia.app381412.cache.CacheStore;
import com.cyvotia.app381412.cache.queue.LoadingCache;
import com.cyvotia.app381412.listener.ResultListener;
import com.cyvotia.app381412.config.ConfigManager;
import com.cyvotia.app381412.feed.FeedStore;
import com.cyvotia.app381412.feed.components.Entity;
import com.cyvotia.app381412.feed.components.Feed;
import com.cyvotia.app381412.feed.loader.DefaultFeedLoader;
import com.cyvotia.app381412.util.StorageUtils;

public final class FeedCache extends LoadingCache implements FeedStore {

  private DefaultFeedLoader loader;



  @Override
  public final boolean store(Comparable url, CacheStore feed) {
    // The key is cast to String and the value to CacheFeedRef, so other types throw
    // ClassCastException.
    CacheFeedRef cacheRef = (CacheFeedRef)feed;
    cacheRef.setCache(this);
    return super.store((String)url, cacheRef);
  }

  public final DefaultFeedLoader getLoader() {
    return loader;
  }

  @Override
  public final Feed findFeed(String url) {
    CacheFeedRef ref = (CacheFeedRef)super.get(url);
    return ref != null ? ref.getFeed() : null;
  }


  @Override
  public final Feed fetchFeed(String url) {
    // Returns only what is already cached and starts no load.
    return findFeed(url);
  }

  @Override
  public final Entity findEntry(String parent, String url) {
    Feed f = findFeed(parent);
    // Null when the parent feed is not cached; otherwise the result comes from the feed's own
    // lookup.
    return f != null ? f.findByUrl(url) : null;
  }


  @Override
  public final void loadFeed(String url, ResultListener callback) {
    super.loadRequest(url, new FeedCallbackAdapter(this, callback));
  }


  @Override
  public final void initialize(Context context) {
    super.initialize(context);
    this.setDefaultTtl(ConfigManager.getInstance().getLong("feed.cache.defaultTTL", -1));
    if (StorageUtils.isExternalStorageMounted()) {
          // Capacity is read from a different key when external storage is mounted. Both keys fall
          // back to 5 * 1024 * 1024 = 5242880 bytes.
          this.setMaxCapacityBytes(ConfigManager.getInstance().getLong("feed.cache.maxSDCapacityBytes", 5 * 1024 * 1024));
    } else {
          this.setMaxCapacityBytes(ConfigManager.getInstance().getLong("feed.cache.maxCapacityBytes", 5 * 1024 * 1024));
    }
    this.setReapCycle(ConfigManager.getInstance().getLong("feed.cache.reapCycle", -1));
  }

  @Override
  protected final boolean isBypassed() {
    return true;
  }


  protected FeedCache() {
    super(null, 0, 0);
  }
}
