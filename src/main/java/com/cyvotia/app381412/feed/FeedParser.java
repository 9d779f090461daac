package com.cyvotia.app381412.feed;

import com.cyvotia.app381412.feed.components.Feed;

import java.io.InputStream;

/**
 * Subclasses build a Feed from the stream fetched from url.
 */
public abstract class FeedParser {
	public FeedParser() {}
	public abstract Feed parse(String url, InputStream in);
}
