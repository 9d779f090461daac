/*
 * Message handler run after a feed load finishes. It reads the feed URL, the list view id and the
 * section view id from the message bundle, then swaps the section's progress indicator for its
 * refresh button. It looks the feed up in the feed store and binds it to the list through the
 * adapter. A found feed shows the section given to the constructor, a missing one shows the error
 * view, and a negative section id skips either switch.
 */
package com.cyvotia.app381412.feed.handler;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.cyvotia.app381412.App;
import com.cyvotia.app381412.R;
import com.cyvotia.app381412.activity.BaseActivity;
import com.cyvotia.app381412.feed.FeedAdapter;
import com.cyvotia.app381412.feed.FeedScrollListener;
import com.cyvotia.app381412.feed.components.Feed;
import com.cyvotia.app381412.lifecycle.LoggerModule;
import com.cyvotia.app381412.handler.MessageHandler;

import java.util.List;

public final class FeedLoadedHandler implements MessageHandler {
  private FeedAdapter adapter;
  private int sectionId;

  public FeedLoadedHandler(FeedAdapter adapter, int sectionId) {
    this.adapter = adapter;
    this.sectionId = sectionId;
  }
  /**
   * Replaced with a new listener on every message, bound to the same adapter.
   */
  private FeedScrollListener scrollListener;
  @Override
  public final void handleMessage(BaseActivity activity, Message msg) {
    Bundle progressData = msg.getData();

    String url = progressData.getString("url");
    // Both ids are expected in the bundle, because the list and section views found with them are
    // used without null checks.
    int viewid = progressData.getInt("view");
    int sectionViewID = progressData.getInt("section_view");
    LoggerModule.getLogger().info("Feed [" + url + "] loaded");
    AbsListView list = (AbsListView)activity.findViewById(viewid);


    // show the refresh button and hide the progress circle in the top slider
    final View sectionView = activity.findViewById(sectionViewID);
    View sliderRefresh = sectionView.findViewById(R.id.slider_refresh);
    if ( sliderRefresh != null ) {
      sliderRefresh.setVisibility(View.VISIBLE);
    }

    View sliderProgress = sectionView.findViewById(R.id.slider_progress);
    if ( sliderProgress != null ) {
      sliderProgress.setVisibility(View.GONE);
    }

    Feed data = App.getInstance().getFeedModule().getFeedStore().findFeed(url);

    scrollListener = new FeedScrollListener(adapter);
    list.setOnScrollListener(scrollListener);


    if ( data != null ) {
      adapter.setFeed(data);
      adapter.setTitle(url);
      List entries = data.getEntries();
      if ( entries == null || entries.size() == 0 ) {
        LoggerModule.getLogger().warn("No entries for feed [" + url + "]");
      }
      // Entries are passed even when null or empty, after the warning. Pending state is cleared
      // and the change announced before the adapter is attached to the list.
      adapter.setEntries(entries);
      adapter.clearPending();
      adapter.notifyDataSetChanged();
      list.setAdapter(adapter);
      if ( sectionId >= 0 ) {
        App.getInstance().getViewSwitcherModule().showView(sectionId);
      }
    } else {
      LoggerModule.getLogger().error("No reference for feed [" + url + "]");
      if ( sectionId >= 0 ) {
        App.getInstance().getViewSwitcherModule().showView(R.id.errorview);
      }
    }
  }
}
