package com.cyvotia.app381412.cache;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TreeMap;

/**
 * In-memory index of CacheStores by key. Entries get the default lifetime when stored; a Timer
 * runs cleanUp every reap cycle to drop expired entries and trim the cache to its limits.
 */
public class CacheManager {
    /**
     * Context given to the stores' getSize and clean, and to loads.
     */
    protected Context context;

    /**
     * Entries by key.
     */
    private final Map<Comparable, CacheEntry> entries;

    /**
     * The same entries in expiry order, no-expiry entries (expiresAt 0) first.
     */
    private final TreeMap<ExpiryKey, CacheEntry> expiryOrder = new TreeMap<ExpiryKey, CacheEntry>();

    /**
     * Maximum number of entries; zero or less means no limit.
     */
    private final int maxCapacity;

    /**
     * Lifetime given to new entries in milliseconds; zero or less means no expiry.
     */
    private long defaultTtl = 0;

    /**
     * Maximum sum of the stores' sizes in bytes; zero or less means no limit.
     */
    private long maxCapacityBytes = 0;

    /**
     * Milliseconds between clean-ups; zero or less means no reaper.
     */
    private long reapCycle = 0;

    private StoreResolver cacheFactory;

    private final Object timerLock = new Object();
    private Timer timer;
    private boolean initialized = false;
    private boolean paused = false;

    /**
     * @param context context for the stores, may be given later to initialize
     * @param initialCapacity expected number of entries
     * @param maxCapacity maximum number of entries, zero or less for no limit
     */
    public CacheManager(Context context, int initialCapacity, int maxCapacity) {
        this.context = context;
        this.entries = new HashMap<Comparable, CacheEntry>(initialCapacity);
        this.maxCapacity = maxCapacity;
    }

    /**
     * Keeps the context and starts the reaper when a reap cycle is set. Settings made afterwards
     * still take effect.
     */
    public void initialize(Context ctx) {
        if (ctx != null) {
            this.context = ctx;
        }
        synchronized (timerLock) {
            initialized = true;
            scheduleReaper();
        }
    }

    /**
     * Returns the store for the key. An absent key gets a new store from the cache factory, added
     * through store; without a factory, or when the factory gives none, null is returned.
     */
    public synchronized CacheStore get(Comparable key) {
        CacheEntry entry = entries.get(key);
        if (entry != null) {
            return entry.getStore();
        }
        if (cacheFactory != null) {
            CacheStore created = cacheFactory.getStore(key);
            if (created != null && store(key, created)) {
                return created;
            }
        }
        return null;
    }

    /**
     * Adds the store under the key with the default lifetime, replacing any entry already there.
     * Subclasses override this to prepare their stores and call super.
     */
    public synchronized boolean store(Comparable key, CacheStore store) {
        remove(key);
        CacheEntry entry = new CacheEntry(this, store, key, defaultTtl);
        entries.put(key, entry);
        expiryOrder.put(new ExpiryKey(this, key, entry.getExpiresAt()), entry);
        return true;
    }

    /**
     * Adds a restored store. Goes through store so subclasses prepare it like a new one.
     */
    public final boolean put(Comparable key, CacheStore store) {
        return store(key, store);
    }

    /**
     * Drops every entry. The stores release their memory but keep their files, so a restored
     * index still finds them.
     */
    public synchronized void clear() {
        for (CacheEntry entry : entries.values()) {
            entry.getStore().clean(context, false);
        }
        entries.clear();
        expiryOrder.clear();
    }

    /**
     * Returns a copy of the keys, safe to iterate while the cache changes.
     */
    public synchronized Set keys() {
        return new HashSet<Comparable>(entries.keySet());
    }

    /**
     * Run by CacheCleanupTask on the Timer's thread. Drops expired entries, then the ones expiring
     * soonest (no-expiry entries last) until both the entry count and the byte size are within
     * their limits. Dropped stores are cleaned with their files.
     */
    synchronized void cleanUp() {
        long now = System.currentTimeMillis();
        List<CacheEntry> candidates = new ArrayList<CacheEntry>();
        List<CacheEntry> noExpiry = new ArrayList<CacheEntry>();
        Iterator<CacheEntry> it = expiryOrder.values().iterator();
        while (it.hasNext()) {
            CacheEntry entry = it.next();
            if (entry.isNoExpiry()) {
                noExpiry.add(entry);
            } else if (entry.getExpiresAt() <= now) {
                it.remove();
                entries.remove(entry.getKey());
                entry.getStore().clean(context, true);
            } else {
                candidates.add(entry);
            }
        }
        candidates.addAll(noExpiry);

        long[] sizes = new long[candidates.size()];
        long totalBytes = 0;
        if (maxCapacityBytes > 0) {
            for (int i = 0; i < sizes.length; i++) {
                sizes[i] = candidates.get(i).getStore().getSize(context);
                totalBytes += sizes[i];
            }
        }

        for (int i = 0; i < sizes.length; i++) {
            boolean countOk = maxCapacity <= 0 || entries.size() <= maxCapacity;
            boolean bytesOk = maxCapacityBytes <= 0 || totalBytes <= maxCapacityBytes;
            if (countOk && bytesOk) {
                break;
            }
            CacheEntry entry = candidates.get(i);
            remove(entry.getKey());
            entry.getStore().clean(context, true);
            totalBytes -= sizes[i];
        }
    }

    /**
     * Removes the entry for the key from both indexes, leaving its store as it is.
     */
    private void remove(Comparable key) {
        CacheEntry old = entries.remove(key);
        if (old != null) {
            expiryOrder.remove(new ExpiryKey(this, key, old.getExpiresAt()));
        }
    }

    /**
     * Lifetime of entries stored from now on; zero or less means no expiry.
     */
    public final void setDefaultTtl(long defaultTtl) {
        this.defaultTtl = defaultTtl;
    }

    public final void setMaxCapacityBytes(long maxCapacityBytes) {
        this.maxCapacityBytes = maxCapacityBytes;
    }

    /**
     * Restarts the reaper with the new cycle; zero or less stops it.
     */
    public final void setReapCycle(long reapCycle) {
        synchronized (timerLock) {
            this.reapCycle = reapCycle;
            scheduleReaper();
        }
    }

    /**
     * Resolver that get uses to create stores for absent keys.
     */
    public final void setCacheFactory(StoreResolver cacheFactory) {
        this.cacheFactory = cacheFactory;
    }

    /**
     * Stops the reaper until resume.
     */
    public final void pause() {
        synchronized (timerLock) {
            paused = true;
            scheduleReaper();
        }
    }

    public final void resume() {
        synchronized (timerLock) {
            paused = false;
            scheduleReaper();
        }
    }

    /**
     * Cancels any running Timer and starts a new one when initialized, not paused and a reap
     * cycle is set. Called holding timerLock.
     */
    private void scheduleReaper() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (initialized && !paused && reapCycle > 0) {
            timer = new Timer("CacheCleanup", true);
            timer.schedule(new CacheCleanupTask(this), reapCycle, reapCycle);
        }
    }
}
