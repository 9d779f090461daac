/*
 * Runs EntityCachePruner off the UI thread with the configured max.entries limit, default 100; SQL
 * errors are reported, not thrown.
 */
package com.cyvotia.app381412.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app381412.App;
import com.cyvotia.app381412.error.ErrorReporter;

import java.sql.SQLException;

public final class PruneCacheTask extends AsyncTask {

	@Override
	protected final Object doInBackground(Object params[]) {
		// params[0] must be a Context.
		return pruneCache((Context)params[0]);
	}

	private static Void pruneCache(Context... contexts) {
		try {
			new EntityCachePruner(contexts[0]).pruneEntries(App.getInstance().getConfigModule().getConfigManager().getInt("max.entries", 100));
		} catch (SQLException e) {
			ErrorReporter.report(e);
		}
		return null;
	}
}
