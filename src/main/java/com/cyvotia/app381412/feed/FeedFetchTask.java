package com.cyvotia.app381412.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app381412.feed.loader.FeedHolder;
import com.cyvotia.app381412.feed.components.Feed;
import com.cyvotia.app381412.listener.ResultListener;

final class FeedFetchTask extends AsyncTask {

	private ResultListener listener;
	private Context context;
	private FeedHolder fetchResult;
	private FeedManager manager;

	public FeedFetchTask(FeedManager feedManager, Context context, ResultListener listener) {
		this.manager = feedManager;
		this.listener = listener;
		this.context = context;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// Only the first requested url is fetched.
		// The result is kept in a field so onPostExecute, on the UI thread, can read its status as
		// well as the feed.
		fetchResult = manager.downloadFeed(context, (String) params[0], listener);
		return fetchResult.getFeed();
	}

	@Override
	protected final void onPostExecute(Object result) {
		Feed feed = (Feed)result;
		// The listener is optional; with none set, the result is simply dropped.
		if (listener != null) {
			listener.onSuccess(feed, Integer.valueOf(fetchResult.getStatus()));
		}
	}
}
