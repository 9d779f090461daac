/*
 * Sets status 1 and a fresh modified date on each Entity whose url is given, inside the
 * transaction opened by FeedEntryStore.deleteItems. Rows stay in place; EntityCachePruner later
 * selects status-1 rows for deletion.
 */
package com.cyvotia.app381412.feed;

import com.cyvotia.app381412.feed.components.Entity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

/**
 * Sets status 1 on the feed entries with the given urls; meant to run in a single transaction
 */
final class MarkEntitiesRemovedCallable implements Callable {

	private Collection urls;
	private FeedEntryStore store;

	MarkEntitiesRemovedCallable(FeedEntryStore store, Collection urls) {
		this.store = store;
		this.urls = urls;
	}

	@Override
	public final Object call() throws SQLException {
		boolean entitySaved;
		int updated = 0;
		String url;
		Iterator i = urls.iterator();
		while (i.hasNext()) {
			entitySaved = false;
			url = (String)i.next();
			// Urls with no stored Entity are skipped and not counted.
			Entity e = (Entity)store.entityDao.queryForId(url);
			if (e != null) {
				e.setStatus(1);
				e.setDateModified(new Date());
				entitySaved = store.entityDao.update(e) == 1;
			}
			if (entitySaved) {
				updated++;
			}
		}
		return Integer.valueOf(updated);
    }
}
