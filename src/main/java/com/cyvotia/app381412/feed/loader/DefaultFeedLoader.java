/*
 * Feed loader whose protected constructor passes no parser or downloader to its base.
 */
package com.cyvotia.app381412.feed.loader;

public final class DefaultFeedLoader extends AbstractFeedLoader {
  protected DefaultFeedLoader() {
    super(null, null);
  }
}
