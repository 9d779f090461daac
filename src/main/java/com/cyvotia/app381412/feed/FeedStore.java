package com.cyvotia.app381412.feed;

import com.cyvotia.app381412.feed.components.Entity;
import com.cyvotia.app381412.feed.components.Feed;
import com.cyvotia.app381412.listener.ResultListener;

/**
 * Store behind FeedManager; loadFeed is given a feed url together with its load listener.
 */
public interface FeedStore { 
	public void loadFeed(String url, ResultListener listener);
	public Feed findFeed(String url);
	public Entity findEntry(String feedUrl, String entryUrl);
	public void clear();
	public Feed fetchFeed(String url);
}
