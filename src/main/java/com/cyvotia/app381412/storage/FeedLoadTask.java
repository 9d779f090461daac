package com.cyvotia.app381412.storage;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app381412.feed.FeedManager;
import com.cyvotia.app381412.feed.components.Feed;
import com.cyvotia.app381412.feed.loader.FeedHolder;
import com.cyvotia.app381412.listener.ResultListener;
import com.cyvotia.app381412.util.AirplaneModeDetector;

/**
 * An implementation of the {@code AsyncTask} class. It serves to download/load
 * a specified {@code Feed}.
 *
 * @see AsyncTask
 */
final class FeedLoadTask extends AsyncTask {
	/** Holds a reference to the {@code DatabaseFeedStore} component interfacing the storage. */
	private DatabaseFeedStore store;

	/** A destination for polling for the result. */
	ResultListener listener;

	/**
	 * An {@code Exception}-based flag holding a potential error cause.
	 */
	Exception error;

	/**
	 * A reference to a {@code Feed} potentially loaded from the database
	 * and filled with some parsed data.
	 */
	private Feed feed;

	/** An {@code Context} of the originating {@code Activity}. */
	private Context context;

	/**
	 * Constructs an instance of the {@code FeedLoadTask}.
	 * 
	 * @param store  A {@code DatabaseFeedStore} component interfacing the storage.
	 * @param listener A destination for polling for the result.
	 */
	FeedLoadTask (DatabaseFeedStore store, Context sourceContext, ResultListener listener) {
		super();

		this.store = store;
		this.listener = listener;
		this.context = sourceContext;
	}

	/**
	 * Looks up a {@code Feed} in the database, downloads it from a URI if it is
	 * not there, and passes it to the listener.
	 * 
	 * @param args A variable-length argument list of the task's arguments.
	 *
 	 * @return A downloader-supplied status code.
	 */
	private Integer fetchFeed (String...args) {
		FeedHolder fetchedFeedComponents = null;
		// Default status, kept when the download returns no holder.
		int status = 268435457;
		try {
			// lookup in DB
			feed = DatabaseFeedStore.loadFeedFromDb(args[0], false);
			// A stored feed is a success, so onPostExecute reports it through onSuccess too.
			if(feed!=null) status = 16777216;

			// if not present, fetch
			if(feed==null) {
				if (AirplaneModeDetector.isNetworkAvailable(context)) {
					// The relay is created only when there is a listener to forward messages to;
					// it also records download errors in error.
					ResultListener subListener = listener==null ? 
							null : new FeedTaskListener(this);
					fetchedFeedComponents = FeedManager
							.getInstance().downloadFeed(context, args[0], subListener);

					if(fetchedFeedComponents!=null) {
						status = fetchedFeedComponents.getStatus();
					}
				}
				else {
					// Set when no network is available, and nothing is downloaded. This status
					// fails the success test in onPostExecute.
					status = 268439824;
				}
			}
			
			// If we should provide result to UI thread
			if(listener!=null) {
				if(feed!=null) {
					listener.onResult(feed, 16777216);
				} else if(fetchedFeedComponents!=null) {
					feed = fetchedFeedComponents.getFeed();

					if(feed!=null) listener.onResult(feed, 16777216);
					else if (error==null) listener.onResult(null, fetchedFeedComponents.getStatus());
				} else listener.onResult(null, status);
			}
		}
		catch(Exception ex) {
			// The exception is kept for onPostExecute; status keeps whatever value it had reached.
			error = ex;
		}
		
		return status;
	}

	@Override
	protected final Object doInBackground(Object[] args) {
		return this.fetchFeed((String) args[0]);
	}

	/**
	 * Reports execution results.
	 * 
	 * @param result An execution status code.
	 */
	@Override
	protected final void onPostExecute(Object result) {
		Integer code = (Integer) result;

		// Success means bit 0x01000000 is set and 0x10000000 is clear, as for a feed found in the
		// database (16777216) or downloaded.
		if((code.intValue() & 0x11000000) == 16777216) {
			if(listener!=null) {
				if(feed!=null) {
					listener.onSuccess(feed, 16777216);
				}
				else {
					listener.onSuccess(null, 268435457);
				}
			}
		}
		else {
			if(error!=null) {
				// onError fires only for a non-success status with a recorded exception; a failure
				// without one reports nothing here.
				if(listener!=null) listener.onError(error, code);
			}
		}
	}
}
