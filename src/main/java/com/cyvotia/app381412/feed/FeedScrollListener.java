/*
 * Turns the adapter off while the list scrolls and back on when it settles, refreshing the list
 * once if the adapter was paused meanwhile.
 */
package com.cyvotia.app381412.feed;

import android.widget.AbsListView;

public final class FeedScrollListener implements AbsListView.OnScrollListener {
	private FeedAdapter adapter;
	
	public FeedScrollListener(FeedAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState != SCROLL_STATE_IDLE) {
			this.adapter.setEnabled(false);
		} else {
			this.adapter.setEnabled(true);
			// Only a paused adapter is refreshed, so a stop without a pause costs no redraw.
			if (this.adapter.isPaused()) {
				this.adapter.resume();
				this.adapter.notifyDataSetChanged();
			}
		}
	}
}
