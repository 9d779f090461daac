/*
 * Public feed loader that passes the given parser and downloader straight to AbstractFeedLoader.
 */
package com.cyvotia.app381412.feed.loader;

import com.cyvotia.app381412.download.Downloader;
import com.cyvotia.app381412.feed.FeedParser;

public final class FeedLoader extends AbstractFeedLoader {
  public FeedLoader(FeedParser parser, Downloader downloader) {
    super(parser, downloader);
  }
}
