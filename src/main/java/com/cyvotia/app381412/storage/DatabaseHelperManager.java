package com.cyvotia.app381412.storage;

import android.content.Context;

import com.j256.ormlite.android.apptools.ClassNameProvidedOpenHelperFactory;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * A managing class for the lifecycle of a single {@code OrmLiteSqliteOpenHelper} instance.
 *
 * @see OrmLiteSqliteOpenHelper
 */
public final class DatabaseHelperManager {
	/** A singleton instance. */
	private static final DatabaseHelperManager INSTANCE = new DatabaseHelperManager();

	/**
	 * A {@code OpenHelperManager.SqliteOpenHelperFactory} instance used to
	 * construct the monitored database helper when required.
	 */
	@SuppressWarnings("deprecation")
	private OpenHelperManager.SqliteOpenHelperFactory factory;

	/** The monitored {@code OrmLiteSqliteOpenHelper} instance. */
	private volatile OrmLiteSqliteOpenHelper helper = null;

	/** Non-public singleton constructor, to prevent other instantiations. */
	private DatabaseHelperManager() { }

	/**
	 * Gets a singleton instance of the {@code DatabaseHelperManager}.
	 * 
	 * @return A singleton instance of the {@code DatabaseHelperManager}.
	 */
	public static final DatabaseHelperManager getInstance() { return INSTANCE; }

	/**
	 * Sets a factory which will be used to construct the monitored {@code OrmLiteSqliteOpenHelper}
	 * when required (see {@link DatabaseHelperManager#getHelper(Context)}). If none is set,
	 * a {@code ClassNameProvidedOpenHelperFactory} is used.
	 * 
	 * @param newFactory
	 */
	@SuppressWarnings("deprecation")
	public final void setFactory (OpenHelperManager.SqliteOpenHelperFactory newFactory) { factory = newFactory; }

	/**
	 * Gets the monitored helper, creating it through the factory on first use.
	 */
	public final OrmLiteSqliteOpenHelper getHelper (Context context) {
		// The unlocked check avoids synchronising once the helper exists. The second check inside
		// the lock keeps concurrent first callers from building two helpers.
		if(helper==null) {
			synchronized(this) {
				if(helper==null) {
					// The default factory is installed lazily. A factory set after the helper
					// exists only takes effect after releaseHelper.
					if(factory == null) {
						factory = new ClassNameProvidedOpenHelperFactory();
					}

					// The first caller's context builds the helper; later contexts are ignored
					// until it is released.
					helper = factory.getHelper(context);
				}
			}
		}

		return helper;
	}

	/**
	 * Releases the helper's internal reference in this instance.
	 */
	public final void releaseHelper () {
		synchronized(this) {
			if(helper != null) {
				try {
					// A NullPointerException from close is swallowed, so the reference is always
					// cleared and the next getHelper builds a fresh helper.
					helper.close();
				} catch (NullPointerException npe) {
					// ignored; the helper reference is dropped anyway
				}
				helper = null;
			}
		}
	}
}
