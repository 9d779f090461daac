package com.cyvotia.app381412.feed;

import android.content.Context;

import com.cyvotia.app381412.feed.components.Entity;
import com.cyvotia.app381412.feed.components.Feed;
import com.cyvotia.app381412.feed.components.FeedEntity;
import com.cyvotia.app381412.storage.CollectionSyncer;
import com.cyvotia.app381412.storage.DatabaseHelperManager;
import com.cyvotia.app381412.error.ErrorReporter;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Collection Store for FeedEntries using ORMLite.
 */
public final class FeedEntryStore extends CollectionSyncer {

	/**
	 * Empty argument list for raw queries whose values are already written into the SQL text.
	 */
	private static final String[] NO_ARGS = new String[0];
	private OrmLiteSqliteOpenHelper dbHelper;
	Dao entityDao;
	Dao feedEntityDao;
	Feed feed;

	// Runs the batch inserts and updates in a single transaction
	private TransactionManager transactionManager;

	public FeedEntryStore(Context context, Feed feed) throws SQLException {
		dbHelper = DatabaseHelperManager.getInstance().getHelper(context);
		entityDao = dbHelper.getDao(Entity.class);
		feedEntityDao = dbHelper.getDao(FeedEntity.class);
		this.feed = feed;
		transactionManager = new TransactionManager(dbHelper.getConnectionSource());
	}

	@Override
	public final Collection loadStored() {
		SortedSet entries = null;
		GenericRawResults<String[]> rawResults = null;
		try {
			rawResults = entityDao.queryRaw("SELECT E.url FROM Entity E " +
					"INNER JOIN FeedEntity FE ON FE.entity_id = E.url " +
					"INNER JOIN Feed F ON F.id = FE.feed_id " +
					"WHERE F.id=?", String.valueOf(feed.getId()));
			entries = new TreeSet();
			for (String[] resultArray : rawResults.getResults()) {
				String entryUrl = resultArray[0];
				entries.add(entryUrl);
			}
		} catch (SQLException e) {
			ErrorReporter.report(e);
		} finally {
			if (rawResults != null) {
				try {
					rawResults.close();
				} catch (SQLException e) {
					ErrorReporter.report(e);
				}
			}
		}
		// Callers must handle null here, which means the query failed rather than that the feed is
		// empty.
		return entries;
	}

	/**
	 * Takes an incoming collection of remote items and returns a SortedSet of the identifiers
	 * of those items that are already stored
	 *
	 * @param remote - A collection of remote items which must be Entity objects
	 * @return A Collection of string identifiers for each stored item
	 */
	@Override
	public final Collection extractIds(Collection remote) {
		SortedSet ids = null;
		// A null or empty input returns null rather than an empty set, which also avoids building
		// an empty IN list.
		if (remote != null && remote.size() > 0) {
			GenericRawResults<String[]> rawResults = null;
			try {
				StringBuilder queryBuilder = new StringBuilder();
				queryBuilder.append("SELECT E.url FROM Entity E WHERE E.url IN (");
				int count = 0;
				for (Iterator i = remote.iterator(); i.hasNext();) {
					Entity entity = (Entity) i.next();
					if (count > 0) {
						queryBuilder.append(",");
					}
					// Quotes are doubled so the url stays a single SQL string literal
					queryBuilder.append("'").append(String.valueOf(entity.getUrl()).replace("'", "''")).append("'");
					count++;
				}
				queryBuilder.append(")");

				rawResults = entityDao.queryRaw(queryBuilder.toString(), NO_ARGS);
				ids = new TreeSet();
				for (Iterator i = rawResults.getResults().iterator(); i.hasNext();) {
					String[] resultArray = (String[]) i.next();
					String entryUrl = resultArray[0];
					ids.add(entryUrl);
				}
			} catch (SQLException e) {
				ErrorReporter.report(e);
			} finally {
				if (rawResults != null) {
					try {
						rawResults.close();
					} catch (SQLException e) {
						ErrorReporter.report(e);
					}
				}
			}
		}
		return ids;
	}

	/**
	 * Adds the specified collection of items to the local store.  All items are added in a single database transaction.
	 *
	 * @param onlyNew - A Collection of items to be added to the local store
	 * @return Returns the total number of items that were successfully added
	 */
	@Override
	public final int insertItems(Collection onlyNew) {
		if (onlyNew != null) {
			try {
				// Any SQLException rolls back every insert in the batch and the method returns 0.
				return ((Integer)transactionManager.callInTransaction(new InsertEntitiesCallable(this, onlyNew))).intValue();
			} catch (SQLException e) {
				ErrorReporter.report(e);
			}
		}
		return 0;
	}

	/**
	 * Marks the specified items in local storage with status 1.  Items are updated in a single transaction as opposed
	 * to many separate database transactions
	 *
	 * @param deleted - A collection of urls of the items to be marked
	 * @return Returns the total number of items that were successfully updated
	 */
	@Override
	public final int deleteItems(final Collection deleted) {
		if (deleted != null) {
			try {
				// A failure rolls back every status change in the batch and the method returns 0.
				return ((Integer)transactionManager.callInTransaction(new MarkEntitiesRemovedCallable(this, deleted))).intValue();
			} catch (SQLException e) {
				ErrorReporter.report(e);
			}
		}
		return 0;
	}
}
