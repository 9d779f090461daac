package com.cyvotia.app381412.feed.cache;

import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The file-cached feed store, as far as it runs without a loader. */
public class FeedCacheTest {
	@Test
	public void entryOfAFeedNotCachedIsNull() {
		assertNull(new FeedCache().findEntry("http://host/feed", "http://host/01"));
	}
}
