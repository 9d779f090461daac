/*
 * Stores each new Entity, stamped with the current creation date, plus a FeedEntity row linking it
 * to the store's feed. FeedEntryStore.insertItems runs call() in one transaction and returns its
 * count.
 */
package com.cyvotia.app381412.feed;

import com.cyvotia.app381412.feed.components.Entity;
import com.cyvotia.app381412.feed.components.FeedEntity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.concurrent.Callable;

/**
 * Inserts feed entries and links them to the feed; meant to run in a single transaction
 */
final class InsertEntitiesCallable implements Callable {

	private Collection<Entity> entities;
	private FeedEntryStore store;

	InsertEntitiesCallable(FeedEntryStore store, Collection<Entity> entities) {
		this.store = store;
		this.entities = entities;
	}

	@Override
	public final Object call() throws SQLException {
		boolean entitySaved;
		boolean feedEntitySaved;
		int inserted = 0;
		for (Entity entry : entities) {
			entitySaved = false;
			feedEntitySaved = false;

			entry.setDateCreated(new Date());
			// create returns the number of rows written, so 1 means the insert took place.
			entitySaved = store.entityDao.create(entry) == 1;

			FeedEntity fe = new FeedEntity();
			fe.setFeed(store.feed);
			fe.setEntity(entry);
			feedEntitySaved = store.feedEntityDao.create(fe) == 1;

			// An entry counts only when both rows were written; e.g. three entries where one link
			// insert returns 0 yields 2.
			if (entitySaved && feedEntitySaved) {
				inserted++;
			}
		}
		return Integer.valueOf(inserted);
    }
}
