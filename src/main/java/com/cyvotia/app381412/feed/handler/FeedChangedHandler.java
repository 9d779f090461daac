/*
 * Message handler that refreshes the feed list when its adapter is enabled and otherwise pauses
 * the adapter, ignoring the message contents.
 */
package com.cyvotia.app381412.feed.handler;

import android.os.Message;

import com.cyvotia.app381412.activity.BaseActivity;
import com.cyvotia.app381412.feed.FeedAdapter;
import com.cyvotia.app381412.handler.MessageHandler;

public final class FeedChangedHandler implements MessageHandler {
  private FeedAdapter adapter;

  public FeedChangedHandler(FeedAdapter adapter) {
    this.adapter = adapter;
  }


  @Override
  public final void handleMessage(BaseActivity activity, Message msg) {
    if ( adapter.isEnabled() ) {
      adapter.notifyDataSetChanged();
    } else {
      adapter.pause();
    }
  }
}
