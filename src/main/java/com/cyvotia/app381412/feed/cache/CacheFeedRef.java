/*
 * Cache entry holding one parsed feed, loaded either from its cache file or through the owning
 * FeedCache's loader. checkCacheStatus parses the file with the loader's parser and maps the
 * outcome to an int status, and loadFromProvider asks the loader for a FeedHolder and takes its
 * feed and status. Both store the feed in one field, which getFeed and isLoaded read and clean
 * clears. Both also need setCache to have run first.
 */
package com.cyvotia.app381412.feed.cache;

import android.content.Context;

import com.cyvotia.app381412.App;
import com.cyvotia.app381412.cache.remote.RemoteCachePersistable;
import com.cyvotia.app381412.listener.ResultListener;
import com.cyvotia.app381412.error.ErrorReporter;
import com.cyvotia.app381412.feed.components.Feed;
import com.cyvotia.app381412.feed.loader.FeedHolder;
import com.cyvotia.app381412.lifecycle.LoggerModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class CacheFeedRef extends RemoteCachePersistable {
  /**
   * May hold a parsed feed with no entries, and isLoaded still counts that as loaded.
   */
  private Feed feed;

  private FeedCache cache;

  public final Feed getFeed() {
    return feed;
  }

  @Override
  public final boolean isLoaded() {
    return feed != null;
  }





  @Override
  public final boolean clean(Context context, boolean expired) {
    // Dropping the feed before the base clean makes isLoaded false afterwards.
    feed = null;
    return super.clean(context, expired);

  }

  @Override
  public final boolean save(Context context) {
    // save always succeeds
    return true;
  }

  @Override
  protected final int checkCacheStatus(Context context) {
    File file = getFile(context);

    LoggerModule.getLogger().debug("Loading feed from [" + file.getAbsolutePath() + "]");
    InputStream in = null;
    int status = 0;

    if ( file.exists() ) {
      try {

        // The inner try gives FileNotFoundException its own status before the outer IOException
        // clause, its superclass, could catch it.
        try {
          in = new FileInputStream(file);
          feed = cache.getLoader().getParser().parse(this.url, in);
          if ( feed != null && feed.getEntries() != null && feed.getEntries().size() > 0 ) {
            // our feed is valid, now check to see if it is expired
            status = 16777233;
            // load the ttl from the settings, if it applies!
            long ttl = App.getInstance().getConfigModule().getConfigManager().getLong("feed.max.life", -1);
            // A ttl of zero or less, such as the -1 default, turns off expiry. With ttl 60000 and
            // a file modified 90000 ms ago, 90000 > 60000, so the expired status replaces the
            // valid one.
            if ( ttl > 0 ) {
              long lastModified = file.lastModified();
              long now = System.currentTimeMillis();
              if ( (now - lastModified) > ttl ) {
                // we have data, but it is expired
                status = 256;
              }
            }
          } else {
            // no feed data
            status = 268435457;
          }
        } catch (FileNotFoundException e) {
          // file doesn't exist yet
          status = 268435457;
          ErrorReporter.report(e);
        }
      } catch (SAXException e) {
        // got a parsing error on the xml
        ErrorReporter.report(e);
        status = 268435729;
      } catch (DOMException e) {
        ErrorReporter.report(e);
        status = 268435729;
      } catch (ParserConfigurationException e) {
        ErrorReporter.report(e);
        status = 268439569;
      } catch (IOException e) {
        ErrorReporter.report(e);
        status = 268435473;
      } catch (Exception e) {
        ErrorReporter.report(e);
        status = 268435712;
      } finally {
        // A failure to close is reported but leaves the status unchanged.
        if ( in != null ) {
          try {
            in.close();
          } catch (IOException e) {
            ErrorReporter.report(e);
          }
        }
      }
    } else {
      LoggerModule.getLogger().debug("File [" + file.getAbsolutePath() + "] does not exist");
      status = 268435457;
    }


    return status;
  }

  @Override
  protected final int loadFromProvider(Context context, ResultListener listener) {
    // check if we were set to use a stored loader for this ref
    int status = 0;
    if ( cache.getLoader() != null ) {
      FeedHolder res = (FeedHolder)cache.getLoader().load(this, listener);
      status = res.getStatus();
      // When a feed is present, the loader's status is replaced by one chosen from whether the
      // feed has entries. When no feed comes back, the loader's status stands.
      if ( res.getFeed() != null ) {
        this.feed = res.getFeed();
        if ( this.feed == null
                || this.feed.getEntries() == null
                || this.feed.getEntries().size() == 0
                ) {
          status = 268435729;
        } else {
          status = 16777217;
        }
      }
    } else {
      status = 268435713;
    }

    return status;
  }

  /**
   * FeedCache.store calls this on every entry it keeps.
   */
  protected final void setCache(FeedCache parent) {
    this.cache = parent;
  }


}
