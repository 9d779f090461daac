/*
 * Opens the app database. setUp reads the version and name from config, installs a factory that
 * reads them back, fetches the helper and starts a cache pruning task. release cancels the task,
 * releases the helper and clears the DAO cache. isEnabled reports false.
 */
package com.cyvotia.app381412.lifecycle;

import android.content.Context;

import com.cyvotia.app381412.App;
import com.cyvotia.app381412.storage.DatabaseHelperManager;
import com.cyvotia.app381412.error.ErrorReporter;
import com.cyvotia.app381412.feed.PruneCacheTask;
import com.cyvotia.app381412.util.HashUtils;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;

import java.io.IOException;

public final class DatabaseModule extends BaseModule {
	private OrmLiteSqliteOpenHelper helper;
	
	private PruneCacheTask feedTask = null;
	
	String dbName;
	int dbVersion;
	
	private boolean inMemory = false;

	@Override
	public final boolean isEnabled() {
		return false;
	}
	
	@Override
	protected final boolean setUp(Context context) {
		dbVersion = App.getInstance().getConfigModule().getConfigManager().getInt("db.version", 1);
		if (inMemory) {
			// In-memory mode hashes a random number into the name, so each set up gets a fresh
			// database.
			dbName = HashUtils.hash(String.valueOf(Math.random()).getBytes());
		} else {
			dbName = App.getInstance().getConfigModule().getConfigManager().getString("db.name", "cyvotia.db");
		}

		// This must come after dbName and dbVersion are assigned, because the factory reads them
		// when getHelper runs.
		DatabaseHelperFactory factory = new DatabaseHelperFactory(this);
		DatabaseHelperManager.getInstance().setFactory(factory);
		helper = DatabaseHelperManager.getInstance().getHelper(context);
		
		if (helper != null && !inMemory) {
			// Cancels any earlier prune before starting a new one, so two prunes do not overlap.
			if (feedTask != null) {
				feedTask.cancel(true);
			}
			
			feedTask = new PruneCacheTask();
			feedTask.execute(context);
		}
		
		// A null helper returns false, so the next initialize tries again.
		return helper != null;
	}

	@Override
	protected final void release(Context context) throws IOException {
		try {
			if (feedTask != null) {
				feedTask.cancel(true);
				feedTask = null;
			}
			DatabaseHelperManager.getInstance().releaseHelper();
		} catch (Exception e) {
			// The error is reported instead of thrown, so the DAO cache is still cleared and
			// super.release still runs.
			ErrorReporter.report(e);
		} finally {
			DaoManager.clearCache();			
		}
		super.release(context);
	}
	
	public final OrmLiteSqliteOpenHelper getHelper() {
		return helper;
	}
}
