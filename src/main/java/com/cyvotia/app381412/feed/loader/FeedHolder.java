/*
 * Load status that also carries the Feed produced by AbstractFeedLoader.decode, which
 * CacheFeedRef.loadFromProvider reads back.
 */
package com.cyvotia.app381412.feed.loader;

import com.cyvotia.app381412.feed.components.Feed;
import com.cyvotia.app381412.resource.AbstractStatus;

public final class FeedHolder extends AbstractStatus {
  private Feed feed;

  public final Feed getFeed() {
    return feed;
  }

  public final void setFeed(Feed feed) {
    this.feed = feed;
  }


}
