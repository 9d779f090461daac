/*
 * Starts feed and album loads for the activity's screens and keeps downloaded feeds in the ORMLite
 * database. loadFeed and loadAlbum switch the UI to the loader view and hand a FeedLoadListener to
 * the app's FeedStore. fetchAndStore, reached through downloadFeed, loads a feed through the app's
 * feed provider, merges it into the stored Feed and its entries, and reports to the listener. The
 * singleton keeps the current feed loader so the next loadFeed can cancel it.
 */
package com.cyvotia.app381412.feed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app381412.App;
import com.cyvotia.app381412.R;
import com.cyvotia.app381412.activity.BaseActivity;
import com.cyvotia.app381412.cache.ResultCodes;
import com.cyvotia.app381412.error.ErrorReporter;
import com.cyvotia.app381412.feed.loader.FeedHolder;
import com.cyvotia.app381412.feed.components.Entity;
import com.cyvotia.app381412.feed.components.Feed;
import com.cyvotia.app381412.feed.components.FeedEntity;
import com.cyvotia.app381412.feed.loader.FeedLoadListener;
import com.cyvotia.app381412.resource.LabeledItem;
import com.cyvotia.app381412.listener.ResultListener;
import com.cyvotia.app381412.lifecycle.LoggerModule;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public final class FeedManager {
	private static final FeedManager INSTANCE = new FeedManager();
	private FeedLoadListener currentLoader;
	
	public static final FeedManager getInstance() {
		return INSTANCE;
	}
	
	public final FeedLoadListener loadFeed(BaseActivity activity, String url, String section, boolean recordHistory) {
		LoggerModule.getLogger().info("Loading feed [" + url + "]");
		TextView homeText = (TextView) activity.findViewById(R.id.slider_text);
		homeText.setText("Loading...");
		
		View homeBtn = activity.findViewById(R.id.slider_refresh);
		activity.findViewById(R.id.slider_progress).setVisibility(View.VISIBLE);
		homeBtn.setVisibility(View.GONE);
		// Each call after the first cancels the previous loader and calls clear on the feed store
		// before replacing currentLoader.
		if (currentLoader != null) {
			currentLoader.cancel();
			App.getInstance().getFeedModule().getFeedStore().clear();
		}
		App.getInstance().getViewSwitcherModule().showView(R.id.loaderview);
		
		// Unlike the album listener, this one targets the feed view and is kept so the next
		// loadFeed can cancel it.
		currentLoader = new FeedLoadListener(activity, url, section, R.id.feedview, 10001, 10006, recordHistory);
		
		App.getInstance().getFeedModule().getFeedStore().loadFeed(url, currentLoader);
		
		return currentLoader;
	}
	
	/**
	 * Unlike loadFeed, this neither cancels a running load nor touches the refresh button or
	 * progress view, and its listener is not kept.
	 */
	public static void loadAlbum(BaseActivity activity, String url, String section, boolean recordHistory) {
		LoggerModule.getLogger().info("Loading album [" + url + "]");
		TextView homeText = (TextView) activity.findViewById(R.id.slider_text);
		homeText.setText("Loading...");
		
		App.getInstance().getViewSwitcherModule().showView(R.id.loaderview);
		
		FeedLoadListener listener = new FeedLoadListener(activity, url, section, R.id.albumview, 10003, 10006, recordHistory);
		App.getInstance().getFeedModule().getFeedStore().loadFeed(url, listener);
	}
	
	public static Feed findFeedByUrl(String url) throws SQLException {
		// queryForFirst returns null when no feed has this url; with duplicates it gives whichever
		// matching row the database returns first.
		Dao<Feed,Integer> dao = feedDao();
		
		// Just look for the first match
		return dao.queryForFirst(dao.queryBuilder().where().eq("url", url).prepare());
	}
	
	public static Entity findEntityByUrl(String url) throws SQLException {
		OrmLiteSqliteOpenHelper helper = App.getInstance().getDatabase().getHelper();
		Dao<Entity, Integer> dao = helper.getDao(Entity.class);
		
		return dao.queryForFirst(dao.queryBuilder().where().eq("url", url).prepare());
	}
	
	private static Dao feedDao() throws SQLException {
		OrmLiteSqliteOpenHelper helper = App.getInstance().getDatabase().getHelper();
		return helper.getDao(Feed.class);
	}
	
	public static List loadEntries(Feed feed) throws SQLException {
		OrmLiteSqliteOpenHelper helper = App.getInstance().getDatabase().getHelper();
		Dao<Entity,String> entryDao = helper.getDao(Entity.class);
		Dao<FeedEntity, String> feedEntryDao = helper.getDao(FeedEntity.class);
		
		// The subquery selects the entity_id column of this feed's link rows; the outer query
		// matches each entity's url against those values.
		QueryBuilder<FeedEntity,String> innerBuilder = feedEntryDao.queryBuilder();
		innerBuilder.selectColumns("entity_id");
		innerBuilder.where().eq("feed_id", feed.getId());
		QueryBuilder<Entity, String> nameQb = entryDao.queryBuilder();
	    Where<Entity, String> where = nameQb.where();	    
	    where.in("url", innerBuilder).and().ne("status", 1);
	    // Entities with status 1 are excluded above, and false makes the pubdate order descending,
	    // so the newest come first.
	    nameQb.orderBy("pubdate", false);
		PreparedQuery<Entity> nestedQ = nameQb.prepare();
		return entryDao.query(nestedQ);
	}
	
	/**
	 * Load the url in background and give the listener a result when
	 * the operation completes.
	 * @param ctx Android context
	 * @param url URL to load
	 * @param listener Result listener
	 */
	public final void loadInBackground(Context ctx, String url, ResultListener listener) {
		FeedFetchTask task = new FeedFetchTask(this, ctx, listener);
		task.execute(url);
	}
	
	public final FeedHolder downloadFeed(Context ctx, String url, ResultListener listener) {
		return FeedManager.fetchAndStore(ctx, url, listener);
	}
	
	/**
	 * Fetch the url and load as feed.  Then store all entries.
	 * @param ctx Context for task
	 * @param url URL to load
	 * @param listener Status listener
	 */
	static FeedHolder fetchAndStore(Context ctx, String url, ResultListener listener) {
		Feed feed = null;
		FeedHolder ret = null;
		
		try {
			// Try to find the existing feed first
			feed = findFeedByUrl(url);
			
			LabeledItem item = new LabeledItem(url);
			FeedHolder feedHolder = (FeedHolder) App.getInstance().getFeedModule().getFeedProvider().load(item, listener);
			ret = feedHolder;
			
			// Same class test as BaseDownloader: a status such as 16777217 masks to 16777216 and
			// counts as success.
			if ((feedHolder.getStatus() & 0x11000000) == 16777216 ) {
				if (listener != null) {
					listener.onMessage("Saving...");
				}
						
				Feed tmpFeed = feedHolder.getFeed();
				if (tmpFeed != null) {
					// A feed seen for the first time is inserted from the parsed copy; an existing
					// one keeps its stored row and only the parsed entries are synced into it.
					if (feed == null) {
						/* Add new one */
						feed = tmpFeed;
						App.getInstance().getDatabase().getHelper().getDao(Feed.class).create(tmpFeed);
					}
					List entries = tmpFeed.getEntries();
					FeedEntryStore store = new FeedEntryStore(ctx, feed);
					store.sync(entries, listener);
					
				}
				
				if (feed != null) {
					// Entries are re-read from the database after the sync, so the feed carries
					// stored rows, newest first, not the parsed list.
					feed.setEntries(loadEntries(feed));
				
					feed.setLastUpdated(new Date());
					feedDao().update(feed);
				}
				
				if (listener != null) {
					// The listener gets the stored feed, which is null when no feed was stored and
					// none was parsed.
					listener.onResult(feed, feedHolder.getStatus());
				}
			} else {
				if (listener != null) {
					listener.onError(new Exception("Feed download failed with result [" 
									+ ResultCodes.getResultName(feedHolder.getStatus()) + "]"), feedHolder.getStatus());
				}
			}
		} catch (SQLException ex) {
			ErrorReporter.report(ex);
			if (listener != null) {
				// The listener may already have had the Saving message, and the returned holder
				// still keeps the provider's status.
				listener.onError(ex, 268439569);
			}
		}
		
		// setFeed replaces the parsed feed with the stored one, which may be null, on failures
		// too; if findFeedByUrl threw before the provider ran, a fresh holder with status
		// 268435457 is returned.
		if (ret != null) {
			ret.setFeed(feed);
		} else {
			ret = new FeedHolder();
			ret.setStatus(268435457);
		}
		return ret;
	}
}
