/*
 * Click listener for a feed entry list that opens WebViewActivity for the tapped entry. It sends
 * the adapter's title as "url" and the entry's own URL as "entry_url".
 */
package com.cyvotia.app381412.feed.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app381412.activity.WebViewActivity;
import com.cyvotia.app381412.feed.FeedEntryAdapter;
import com.cyvotia.app381412.feed.components.Entity;

public final class FeedItemClickListener
  implements AdapterView.OnItemClickListener {

  private Context context;

  public FeedItemClickListener(Context ctx) {
    this.context = ctx;
  }

  @Override
  public final void onItemClick(AdapterView parent, View v, int position, long id) {
    // The list's adapter must be a FeedEntryAdapter, and position indexes straight into its entry
    // list.
    FeedEntryAdapter adapter = (FeedEntryAdapter)parent.getAdapter();
    Intent webView = new Intent(context, WebViewActivity.class);
    webView.putExtra("url", adapter.getTitle());
    Entity entity = (Entity)adapter.getEntries().get(position);

    // A null entry still opens the activity, only without "entry_url".
    if ( entity != null ) {
      webView.putExtra("entry_url", entity.getUrl());
    }

    context.startActivity(webView);
  }

}
