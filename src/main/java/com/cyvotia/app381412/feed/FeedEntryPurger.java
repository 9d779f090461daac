/*
 * Deletes, for each url handed over by EntityCachePruner, the FeedEntity link rows and then the
 * Entity row, using the pruner's DAOs. EntityCachePruner runs call() through TransactionManager,
 * so an SQLException from any delete rolls back the whole batch.
 */
package com.cyvotia.app381412.feed;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.Where;

import com.cyvotia.app381412.lifecycle.LoggerModule;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Cleans up database items in the cache
 */
final class FeedEntryPurger implements Callable {

	private Set entryUrls;
	private EntityCachePruner pruner;

	FeedEntryPurger(EntityCachePruner pruner, Set entryUrls) {
		this.pruner = pruner;
		this.entryUrls = entryUrls;
	}

	@Override
	public final Object call() throws SQLException {
		int result = 0;
		String url;
		PreparedDelete delete;
		Iterator i = entryUrls.iterator();
		while (i.hasNext()) {
			url = (String) i.next();
			LoggerModule.getLogger().info("FeedEntryPurger purging entry " + url);
			// Link rows are removed before the Entity they reference, keyed by the same url.
			DeleteBuilder db = pruner.feedEntityDao.deleteBuilder();
			Where where = db.where();
			where.eq("entity_id", url);
			delete = db.prepare();
			pruner.feedEntityDao.delete(delete);
			
			db = pruner.entityDao.deleteBuilder();
			where = db.where();
			where.eq("url", url);
			delete = db.prepare();
			// Only Entity deletions are added to the result, so the returned total counts Entity
			// rows removed, not link rows.
			result += pruner.entityDao.delete(delete);
		}
		return Integer.valueOf(result);
    }
}
