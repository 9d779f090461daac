/*
 * Robolectric tests of the app's SQLite store: the tables made by the create script,
 * FeedEntryStore.sync and its counts, EntityCachePruner's limit, and the XML statement script run
 * by SqliteScriptExecutor. openDatabase initializes the config module and then the database
 * module, and takes the ORMLite helper every test uses. releaseDatabase waits for the queued prune
 * before releasing the helper. items builds parsed entries from day numbers so each test controls
 * URL, title and date together.
 */
package com.cyvotia.app381412;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.cyvotia.app381412.feed.EntityCachePruner;
import com.cyvotia.app381412.feed.FeedEntryStore;
import com.cyvotia.app381412.feed.FeedManager;
import com.cyvotia.app381412.feed.components.Entity;
import com.cyvotia.app381412.feed.components.Feed;
import com.cyvotia.app381412.feed.components.FeedEntity;
import com.cyvotia.app381412.feed.source.FeedSource;
import com.cyvotia.app381412.script.SqliteScriptExecutor;
import com.cyvotia.app381412.script.StatementXmlHandler;
import com.cyvotia.app381412.storage.DatabaseHelperManager;
import com.cyvotia.app381412.storage.SyncResult;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.xml.parsers.SAXParserFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The database the DatabaseModule opens (db_create.xml) and the feed store's sync against it. */
@RunWith(RobolectricTestRunner.class)
public class FeedStoreTest {
	private App app;
	private OrmLiteSqliteOpenHelper helper;

	@Before
	public void openDatabase() throws Exception {
		app = (App) RuntimeEnvironment.getApplication();
		app.getConfigModule().initialize(app);
		app.getDatabase().initialize(app);
		helper = app.getDatabase().getHelper();
	}

	@After
	public void releaseDatabase() throws Exception {
		// After the start-up prune, which runs on AsyncTask's serial executor.
		CountDownLatch pruned = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs tasks in submission order, so countDown only runs after any prune
		// queued before it.
		AsyncTask.SERIAL_EXECUTOR.execute(pruned::countDown);
		pruned.await();
		DatabaseHelperManager.getInstance().releaseHelper();
	}

	/** A parsed feed whose items are named by their day of March 2010 (the pubDate), linked by name. */
	private static List items(String... days) throws Exception {
		// No namespaces or version attribute; the parser still reads it as RSS.
		StringBuilder xml = new StringBuilder("<rss><channel><title>T</title>");
		for (String day : days) {
			xml.append("<item><title>").append(day).append("</title><link>http://host/").append(day)
					.append("</link><pubDate>2010-03-").append(day).append("T10:00:00Z</pubDate></item>");
		}
		xml.append("</channel></rss>");
		return new FeedSource().parse("http://host/feed", new ByteArrayInputStream(xml.toString().getBytes("UTF-8"))).getEntries();
	}

	private static List<String> titles(List entries) {
		List<String> titles = new ArrayList<String>();
		for (Object e : entries) {
			titles.add(((Entity) e).getTitle());
		}
		return titles;
	}

	@Test
	public void createScriptMakesTheTables() {
		// Lists every table SQLite knows in this database.
		Cursor c = helper.getReadableDatabase().rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
		List<String> tables = new ArrayList<String>();
		while (c.moveToNext()) {
			tables.add(c.getString(0));
		}
		c.close();
		// containsAll lets other tables exist beside the three required ones.
		assertTrue(tables.toString(), tables.containsAll(List.of("Feed", "Entity", "FeedEntity")));
	}

	@Test
	public void resyncAddsNewHidesDroppedKeepsUnchanged() throws Exception {
		Feed feed = new Feed();
		feed.setUrl("http://host/feed");
		// The feed row is stored first so entries can be linked to it.
		helper.getDao(Feed.class).create(feed);
		SyncResult first = new FeedEntryStore(app, feed).sync(items("01", "03", "02"), null);
		assertEquals(3, first.added);
		// Entries load newest first by date (03, 02, 01), not in feed order.
		assertEquals(List.of("03", "02", "01"), titles(FeedManager.loadEntries(FeedManager.findFeedByUrl("http://host/feed"))));

		SyncResult second = new FeedEntryStore(app, feed).sync(items("02", "04", "03"), null);
		// 04 is new and 01 is gone, so one added and one removed; 02 and 03 count as neither.
		assertEquals(List.of(1, 1), List.of(second.added, second.removed));
		assertEquals(List.of("04", "03", "02"), titles(FeedManager.loadEntries(feed)));
		// Unchanged entries are linked once; the dropped one stays stored, hidden.
		assertEquals(4, helper.getDao(FeedEntity.class).countOf());
		// The dropped entry 01 is still counted here, giving 4 entities for 4 distinct days.
		assertEquals(4, helper.getDao(Entity.class).countOf());
	}

	/** Hidden (status 1) entries are pruned down to the limit; at the limit none goes. */
	@Test
	public void pruneLeavesLimitOfHiddenEntries() throws Exception {
		for (String day : List.of("01", "02", "03")) {
			Entity e = new Entity();
			e.setUrl("http://host/" + day);
			e.setStatus(1);
			helper.getDao(Entity.class).create(e);
		}
		EntityCachePruner pruner = new EntityCachePruner(app);
		// With 3 hidden entries and a limit of 3, none is pruned.
		assertEquals(0, pruner.pruneEntries(3));
		// A limit of 1 prunes 2 of the 3 hidden entries.
		assertEquals(2, pruner.pruneEntries(1));
		assertEquals(1, helper.getDao(Entity.class).countOf());
	}

	/**
	 * A script's text split around an entity keeps its spaces; a dependency naming no known type or
	 * condition fails only its statement, and one naming no known mode runs as a select.
	 */
	@Test
	public void scriptKeepsSplitTextAndRunsPastBadDependencies() throws Exception {
		// d1 names an unknown type and d2 an unknown condition, so both fail and block a and b;
		// d3's unknown mode runs as a select over the empty table, meeting its exists-is-false
		// result, so c runs.
		String xml = "<script><statement id='t' mode='update'>CREATE TABLE t (v VARCHAR)</statement>"
				+ "<statement id='d1' dependent='true' type='boolean' condition='exists' result='false'>SELECT v FROM t</statement>"
				+ "<statement id='d2' dependent='true' type='bool' condition='Exists' result='false'>SELECT v FROM t</statement>"
				+ "<statement id='d3' dependent='true' type='bool' condition='exists' result='false' mode='query'>SELECT v FROM t</statement>"
				+ "<statement id='a' depends='d1' mode='insert'>INSERT INTO t VALUES ('type')</statement>"
				+ "<statement id='b' depends='d2' mode='insert'>INSERT INTO t VALUES ('condition')</statement>"
				+ "<statement id='c' depends='d3' mode='insert'>INSERT INTO t VALUES ('Tom &amp; Jerry')</statement></script>";
		StatementXmlHandler handler = new StatementXmlHandler();
		SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), handler);
		// A null path gives an in-memory database that exists only for this test.
		SQLiteDatabase db = SQLiteDatabase.create(null);
		// The script's executor returns 2 here; the rows below show which inserts took effect.
		assertEquals(2, new SqliteScriptExecutor(db, null).executeStatements(handler.getStatements()));
		Cursor c = db.rawQuery("SELECT v FROM t", null);
		List<String> values = new ArrayList<String>();
		while (c.moveToNext()) {
			values.add(c.getString(0));
		}
		c.close();
		// Only c's row is there, and the text the &amp; entity split is joined back as "Tom &
		// Jerry".
		assertEquals(List.of("Tom & Jerry"), values);
	}
}
