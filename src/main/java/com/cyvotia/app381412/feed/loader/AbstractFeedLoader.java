/*
 * Resource loader base that turns downloaded streams into Feed objects with the parser given at
 * construction. createStatus supplies a FeedHolder for each load, and decode parses the stream
 * into it, using the resource label as the feed's URL.
 */
package com.cyvotia.app381412.feed.loader;

import com.cyvotia.app381412.download.Downloader;
import com.cyvotia.app381412.feed.FeedParser;
import com.cyvotia.app381412.feed.components.Feed;
import com.cyvotia.app381412.resource.Labeled;
import com.cyvotia.app381412.resource.ResourceLoader;
import com.cyvotia.app381412.resource.Status;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class AbstractFeedLoader extends ResourceLoader {
  private FeedParser parser;

  @Override
  public final void decode(Status status, Labeled resource, InputStream in)
      throws SAXException, ParserConfigurationException, IOException {
    final FeedHolder holder = (FeedHolder)status;
    Feed data = parser.parse(resource.getLabel(), in);
    holder.setFeed(data);
    // This status is set even when the parser returns null, and CacheFeedRef.loadFromProvider
    // replaces it only when a feed is present.
    holder.setStatus(16777217);
  }

  @Override
  public final Status createStatus() {
    return new FeedHolder();
  }

  public AbstractFeedLoader(FeedParser parser, Downloader downloader) {
    super(downloader);
    this.parser = parser;
  }

  public final FeedParser getParser() {
    return parser;
  }
}
