package com.cyvotia.app381412.storage;

import android.content.Context;

import com.cyvotia.app381412.error.ErrorReporter;
import com.cyvotia.app381412.feed.FeedManager;
import com.cyvotia.app381412.feed.FeedStore;
import com.cyvotia.app381412.feed.components.Entity;
import com.cyvotia.app381412.feed.components.Feed;
import com.cyvotia.app381412.listener.ResultListener;

import java.sql.SQLException;

/**
 * An implementation of the {@code FeedStore} interface. It acts as a component mediating access
 * between the feed components and the underlying storage.
 *
 * @see FeedStore
 */
public final class DatabaseFeedStore implements FeedStore {
	/**
	 * A {@code Feed}-loading worker thread. See {@link FeedLoadTask}.
	 * 
	 * @see ResultListener
	 */
	private FeedLoadTask task;

	/** A reference to the application {@link Context}. */
	private Context context;

	/**
	 * Attempts to find a {@code Feed} with a specified URI in the database,
	 * and optionally loads its entry set. This method will not download any
	 * data from the Internet.
	 * 
	 * @param uri A URI of a {@code Feed} to load.
	 * @param ignoreEntries A value indicating whether to skip loading entries
	 * for the given {@code Feed}.
	 * @return If found, a {@code Feed} identified with the given URI,
	 *         {@code null} otherwise.
	 * @throws SQLException When some database error occurs.
	 */
	static Feed loadFeedFromDb (String uri, boolean ignoreEntries) throws SQLException {
		// Only reads the database. Entries are attached only when a feed was found and
		// ignoreEntries is false.
		Feed feed = FeedManager.findFeedByUrl(uri);

		if(feed!=null && !ignoreEntries) feed.setEntries(FeedManager.loadEntries(feed));

		return feed;
	}

	/**
	 * Constucts an instance of the {@code DatabaseFeedStore}.
	 * 
	 * @param sourceContext A {@code Context}.
	 */
	public DatabaseFeedStore (Context sourceContext) {
		context = sourceContext;
	}

	/** @see DatabaseFeedStore#loadFeedFromDb(String, boolean) */	
	@Override public final Feed findFeed (String uri) {
		// Returns null both when the feed is missing and when the lookup failed; errors are
		// reported, never thrown.
		Feed feed = null;
		
		try {
			feed = DatabaseFeedStore.loadFeedFromDb(uri, false);
		} catch (Exception ex) {
			ErrorReporter.report(ex);
		}
		
		return feed;
	}

	@Override
	public final Feed fetchFeed (String uri) {
		// Same as findFeed, but the feed comes back without its entries.
		Feed feed = null;
		
		try {
			feed = DatabaseFeedStore.loadFeedFromDb(uri, true);
		} catch (Exception ex) {
			ErrorReporter.report(ex);
		}
		
		return feed;
	}
	
	@Override
	public final Entity findEntry(String feedUri, String entryUrl) {
		// feedUri plays no part; the entry is looked up by its URL alone.
		Entity entry = null;
		
		try {
			entry = FeedManager.findEntityByUrl(entryUrl);
		} catch (SQLException sqle) {
			ErrorReporter.report(sqle);
		}
		
		return entry;
	}

	/**
	 * Enqueues a FeedLoadTask to load a {@code Feed} from
	 * a URI. See {@link FeedLoadTask}. Any previously enqueued tasks will be cancelled.
	 * 
	 * @param uri An URI from which to load a {@code Feed}.
	 * @param listener A destination for polling for the result.
	 */
	@Override
	public final void loadFeed(String uri, ResultListener listener) {
		// Only one task is tracked, so a running one is cancelled before the new one starts.
		if(task!=null) clear();

		task = new FeedLoadTask(this, context, listener);
		// AsyncTask.execute must be called on the UI thread, and a task runs only once, hence a
		// fresh instance per call.
		task.execute(uri);
	}

	@Override
	public final void clear() {
		if(task!=null) {
			// cancel(true) may interrupt the worker thread; the reference is dropped either way.
			task.cancel(true);
			task = null;
		}
	}
}
