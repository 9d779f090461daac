package com.cyvotia.app381412.feed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app381412.feed.components.Entity;
import com.cyvotia.app381412.feed.components.FeedEntity;
import com.cyvotia.app381412.storage.DatabaseHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

/**
 * Deletes excessive amounts of cached feed entries
 */
public final class EntityCachePruner {

	private OrmLiteSqliteOpenHelper dbHelper;
	Dao entityDao;
	Dao feedEntityDao;
	private TransactionManager transactionManager;

	public EntityCachePruner(Context context) throws SQLException {
		dbHelper = DatabaseHelperManager.getInstance().getHelper(context);
		entityDao = dbHelper.getDao(Entity.class);
		feedEntityDao = dbHelper.getDao(FeedEntity.class);
		transactionManager = new TransactionManager(dbHelper.getConnectionSource());
	}

	/**
	 * Only entries with status 1 are considered; when there are fewer than limit of them, nothing
	 * is removed and 0 is returned.
	 */
	public final int pruneEntries(int limit) throws SQLException {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// There is no ORDER BY, so which rows count as surplus depends on the order the
			// database returns them.
			cursor = db.rawQuery("SELECT E.url FROM Entity E where E.status=?",
					new String[]{String.valueOf(1)});
			Set<String> entryUrls = null;
			if (cursor.getCount() >= limit) {
				int i = 0;
				// Advances the cursor at most limit + 1 times, to the first row past the limit;
				// every row from the cursor's position onward is collected.
				while (i <= limit && cursor.moveToNext()) {
					i++;
				}
				if (!cursor.isAfterLast()) {
					// We have more entries than the limit, so the entries from here on are eligible for pruning
					entryUrls = new HashSet();
					do {
						String entryUrl = cursor.getString(0);
						entryUrls.add(entryUrl);
					} while (cursor.moveToNext());
				}
			}
			// Closed before the transaction starts so the read cursor is not held open during the
			// deletes.
			cursor.close();
			// Pass any entry URLs to be purged to an entity purger
			if (entryUrls != null && entryUrls.size() > 0) {
				// All purges share one transaction, so an error leaves every selected entry in
				// place.
				return ((Integer)transactionManager.callInTransaction(new FeedEntryPurger(this, entryUrls))).intValue();
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return 0;
	}
}
