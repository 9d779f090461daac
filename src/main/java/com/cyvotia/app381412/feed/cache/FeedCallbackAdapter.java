/*
 * Listener wrapper that FeedCache.loadFeed hands to the loading cache. Results arrive as
 * CacheFeedRef and reach the caller's listener as the Feed they hold, while messages and errors
 * pass through unchanged.
 */
package com.cyvotia.app381412.feed.cache;

import com.cyvotia.app381412.listener.ResultListener;

final class FeedCallbackAdapter implements ResultListener {

    private FeedCache cache;
    private ResultListener callback;

    FeedCallbackAdapter(FeedCache cache, ResultListener callback) {
      this.cache = cache;
      this.callback = callback;
    }

    @Override
    public final void onSuccess(Object result, Integer code) {
      // A result that is not a CacheFeedRef throws ClassCastException here.
      CacheFeedRef feed = (CacheFeedRef)result;
      callback.onSuccess(feed.getFeed(), code);
    }

    @Override
    public final void onResult(Object result, Integer code) {
      CacheFeedRef feed = (CacheFeedRef)result;
      callback.onResult(feed.getFeed(), code);
    }

    @Override
    public final void onMessage(String message) {
      callback.onMessage(message);
    }

    @Override
    public final void onError(Exception ex, Integer code) {
      callback.onError(ex, code);
    }
  }
