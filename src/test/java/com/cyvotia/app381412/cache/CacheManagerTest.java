/*
 * Tests of CacheManager using two in-test CacheStore kinds. Item records whether clean was asked
 * to destroy it; Saved's key is its map's text, so a save and reload can be checked through the
 * keys. The first tests build managers directly and give each entry its own TTL through
 * setDefaultTtl just before storing it. The image test goes through App's modules, shutting
 * ImageModule down and initialising it again so that its index is written and read back. The last
 * two tests check Md5Hash under concurrent calls and HashUtils' encoding.
 */
package com.cyvotia.app381412.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvotia.app381412.App;
import com.cyvotia.app381412.TestServer;
import com.cyvotia.app381412.cache.store.FileBackedStore;
import com.cyvotia.app381412.cache.store.MapSerializable;
import com.cyvotia.app381412.image.cache.ImageCache;
import com.cyvotia.app381412.image.cache.ImageCacheRef;
import com.cyvotia.app381412.listener.ResultListener;
import com.cyvotia.app381412.util.HashUtils;
import com.cyvotia.app381412.util.Md5Hash;
import com.cyvotia.app381412.util.Md5Utils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The cache's rules (expiry, trimming, creation through the factory), the image cache index kept
 * across a restart, and the text encoding its file uses.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CacheManagerTest {
	/** A store of a given size that records whether it was dropped with its file. */
	static final class Item implements CacheStore {
		final String key;
		final long size;
		boolean destroyed;

		Item(String key, long size) {
			this.key = key;
			this.size = size;
		}

		public Comparable getKey() { return key; }
		public boolean tryLoad(Context c) { return true; }
		public boolean trySave(Context c) { return true; }
		/**
		 * The |= keeps destroyed true once any clean call asked for destroy, even if a later call
		 * did not.
		 */
		public boolean clean(Context c, boolean destroy) { destroyed |= destroy; return true; }
		public long getSize(Context c) { return size; }
	}

	/** A store that the index file keeps by its map, keyed by that map's text. */
	public static final class Saved implements CacheStore, MapSerializable {
		private Map map = new HashMap();

		public Saved() {
		}

		Saved(Map map) {
			this.map = map;
		}

		/**
		 * The key is the map's toString, so a single empty value gives "{title=}" and an empty map
		 * gives "{}".
		 */
		public Comparable getKey() { return map.toString(); }
		public boolean tryLoad(Context c) { return true; }
		public boolean trySave(Context c) { return true; }
		public boolean clean(Context c, boolean destroy) { return true; }
		public long getSize(Context c) { return 0; }
		/**
		 * The data is copied into a new HashMap, so later changes to the caller's map do not reach
		 * the store.
		 */
		public void fromMap(Map data) { map = new HashMap(data); }
		public Map toMap() { return map; }
	}

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * The TTL is set just before each store, and the tests rely on each entry keeping the TTL in
	 * force when it was stored.
	 */
	private Item add(CacheManager cache, String key, long ttl, long size) {
		Item item = new Item(key, size);
		cache.setDefaultTtl(ttl);
		cache.store(key, item);
		return item;
	}

	@Test
	public void cleanUpDropsExpiredThenSoonestExpiringKeepingNoExpiryEntries() throws Exception {
		// This manager, built with 1 and 2, holds four entries and cleanUp leaves two. 'expired'
		// goes because its 1 ms TTL has run out, then 'soon', the nearest expiry; 'keep', with TTL
		// 0, never expires.
		CacheManager cache = new CacheManager(context, 1, 2);
		Item expired = add(cache, "expired", 1, 1);
		add(cache, "keep", 0, 1);
		Item soon = add(cache, "soon", 50000, 1);
		add(cache, "late", 100000, 1);
		// The 10 ms sleep makes sure the 1 ms TTL has passed before cleanUp.
		Thread.sleep(10);
		cache.cleanUp();
		assertEquals(new HashSet<String>(Arrays.asList("keep", "late")), cache.keys());
		// Both dropped entries were cleaned with destroy set to true, so their files go with them.
		assertTrue(expired.destroyed && soon.destroyed);

		// By size: the expiring entry goes before the no-expiry one, until the rest fits.
		CacheManager bytes = new CacheManager(context, 1, 0);
		// Two entries of 6 bytes make 12 against a limit of 10. Dropping 'timed' leaves 6, which
		// fits, so 'none', with TTL -1, stays.
		bytes.setMaxCapacityBytes(10);
		add(bytes, "none", -1, 6);
		add(bytes, "timed", 100000, 6);
		bytes.cleanUp();
		assertEquals(new HashSet<String>(Arrays.asList("none")), bytes.keys());
	}

	@Test
	public void getCreatesAbsentEntriesThroughTheFactory() {
		CacheManager cache = new CacheManager(context, 1, 0);
		// Without a factory, a missing key answers null.
		assertNull(cache.get("a"));
		cache.setCacheFactory(key -> new Item((String) key, 0));
		CacheStore created = cache.get("a");
		assertEquals("a", created.getKey());
		// The created entry is stored, so a second get returns the same instance rather than a new
		// one from the factory.
		assertSame(created, cache.get("a"));
		assertEquals(new HashSet<String>(Arrays.asList("a")), cache.keys());
	}

	/**
	 * ImageModule saves the image index on release and restores it at set up; a restored entry
	 * whose file is gone downloads again through its cache's loader.
	 */
	@Test
	public void imageIndexSurvivesRestartAndRestoredEntriesLoadThroughTheirCache() throws Exception {
		App app = App.getInstance();
		app.createStartup(context);
		app.getConfigModule().initialize(context);
		app.getImageModule().initialize(context);
		// A file URI lets the image load without any server.
		String url = new File("stubs/server/content/images/red.png").getAbsoluteFile().toURI().toString();
		app.getImageModule().getImageCache().get(url);
		// shutdown writes the index and initialize reads it back, as happens across a restart.
		app.getImageModule().shutdown(context);
		app.getImageModule().initialize(context);

		ImageCache restored = app.getImageModule().getImageCache();
		assertEquals(new HashSet<String>(Arrays.asList(url)), restored.keys());
		// A one-element array lets the anonymous listener hand back the flags it receives.
		final Integer[] status = new Integer[1];
		restored.loadRequest(url, new ResultListener() {
			// Only onSuccess sets the status, so an error would end in the await timing out.
			public void onSuccess(Object data, Integer flags) { status[0] = flags; }
			public void onResult(Object data, Integer flags) { }
			public void onError(Exception ex, Integer flags) { }
			public void onMessage(String message) { }
		});
		TestServer.await(() -> status[0] != null);
		assertEquals("RESULT_SUCCESS", ResultCodes.getResultName(status[0]));
		// The restored entry now holds a drawable, loaded again through the restored cache.
		assertNotNull(((ImageCacheRef) restored.get(url)).getDrawable());
		app.getImageModule().shutdown(context);
	}

	@Test
	public void indexFileKeepsEntriesWithAnEmptyValueOrNoValues() throws Exception {
		CacheManager cache = new CacheManager(context, 1, 0);
		Map values = new HashMap();
		values.put("title", "");
		cache.store("a", new Saved(values));
		cache.store("b", new Saved(new HashMap()));
		// The anonymous subclass puts the index file in the app's cache directory.
		FileBackedStore store = new FileBackedStore("test.cache") {
			public File getBaseDir(Context c) { return c.getCacheDir(); }
		};
		store.saveStore(context, cache);
		// The same manager is saved and loaded back, and afterwards its keys must be exactly the
		// two map texts.
		store.loadStore(context, cache);
		assertEquals(new HashSet<String>(Arrays.asList("{title=}", "{}")), cache.keys());
	}

	/** Cache file names come from Md5Hash, which the load queue and the screens call at once. */
	@Test
	public void md5FromManyThreadsAtOnceGivesEachValueItsOwnHash() throws Exception {
		// Four threads each hash 20000 distinct URLs and count how often Md5Hash.md5 differs from
		// Md5Utils.md5Hex.
		ExecutorService pool = Executors.newFixedThreadPool(4);
		List<Future<Integer>> wrong = new ArrayList<Future<Integer>>();
		for (int t = 0; t < 4; t++) {
			final int thread = t;
			wrong.add(pool.submit(() -> {
				int count = 0;
				for (int i = 0; i < 20000; i++) {
					String url = "http://127.0.0.1:18080/content/images/" + thread + "-" + i + ".png";
					// Each mismatch adds 1, and every thread's count must come to 0.
					count += Md5Hash.md5(url).equals(Md5Utils.md5Hex(url)) ? 0 : 1;
				}
				return count;
			}));
		}
		for (Future<Integer> count : wrong) {
			// get() waits for each thread and rethrows anything its task threw.
			assertEquals(0, (int) count.get());
		}
		pool.shutdown();
	}

	@Test
	public void hashUtilsEncodesOnOneLineAndDecodesWithTheTrailingNewline() {
		// The input holds '|', ',', ':', a newline and a non-ASCII character; getBytes uses the
		// default charset, and the round trip compares bytes only.
		byte[] data = "a|b,c:d\n\u00e9".getBytes();
		String line = HashUtils.encodeToString(data);
		// (?s) lets '.' match newlines, so the pattern finds any of the four characters anywhere
		// in the encoded text.
		assertFalse(line.matches("(?s).*[|,:\n].*"));
		// Decoding accepts the line with a trailing newline, as read back from a file, and yields
		// the original bytes.
		assertArrayEquals(data, HashUtils.decodeToBytes(line + "\n"));
		// The byte-array encoder and the string decoder must agree in the same way the string
		// forms do.
		assertEquals("k:v", HashUtils.decodeToString(new String(HashUtils.encodeToBytes("k:v".getBytes())) + "\n"));
	}
}
