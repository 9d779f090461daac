package com.cyvotia.app381412.cache;

/**
 * Used by <code>CacheManager</code>. Holds a reference to a CacheStore together with its key and lifetime.
 * Comparison and hashing are delegated to the store.
 * 
 */
final class CacheEntry {

    /**
     * Timestamp at which this entry expires.
     */
    long                expiresAt;

    /**
     * Store associated with this entry.
     */
    private CacheStore  store;

    /**
     * Entry key.
     */
    private Comparable  key;

    /**
     * Owning CacheManager.
     */
    private CacheManager owner;

    /**
     * Desired lifetime.
     */
    long                lifetime;

    /**
     * Set <code>true</code> when the entry was created without a positive lifetime. Use <code>expiresAt</code>
     * for a determination of expiration.
     */
    private boolean     noExpiry;

    /**
     * Constructor.
     * 
     * @param owner CacheManager to which this CacheStore belongs
     * @param store CacheStore to associate
     * @param key Store key
     * @param lifetime time to keep live in milliseconds, or zero or less for no expiry
     */
    public CacheEntry(CacheManager owner, CacheStore store, Comparable key, long lifetime) {
        this.owner = owner;
        this.noExpiry = false;
        this.store = store;
        this.key = key;
        this.lifetime = lifetime;

        // A lifetime of 60000 created at time 1000000 gives expiresAt 1060000. When lifetime is at
        // least Long.MAX_VALUE minus the current time, the sum would overflow to a negative value,
        // so the lifetime itself is stored as the expiry instead.
        if (lifetime > 0) {
            long curTime = System.currentTimeMillis();
            if (lifetime < (Long.MAX_VALUE - curTime)) {
                expiresAt = curTime + lifetime;
            } else {
                expiresAt = lifetime;
            }
        } else {
            // Zero or negative lifetime means no expiry, and expiresAt stays 0.
            noExpiry = true;
        }
    }

    /**
     * Returns the time in milliseconds, counting from January 1, 1970 UTC, at which this Entry expires if it
     * was created with a <b>finite</b> lifetime. If the lifetime was too large to be added to the creation
     * time, the lifetime itself is returned.
     * 
     * @return the expiry time.
     */
    public final long getExpiresAt() {
        return expiresAt;

    }

    /**
     * Returns the in milliseconds lifetime of this Entry.
     * 
     * @return the lifetime
     */
    public final long getLifetime() {
        return lifetime;
    }

    /**
     * Returns the store associated with this entry.
     * 
     * @return the associated store
     */
    public final CacheStore getStore() {
        return store;
    }

    /**
     * Returns the identifying key of this Entry.
     * 
     * @return the key
     */
    public final Comparable getKey() {
        return key;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public final boolean equals(Object obj) {
        // The argument is compared against the store, not against another entry's store, so
        // passing the store itself matches by the store's own rule.
        return store.equals(obj);
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public final int hashCode() {
        // The same hash as the store, consistent with equals above.
        return store.hashCode();
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public final String toString() {
        return store.toString();
    }

    /**
     * @return the noExpiry
     */
    public final boolean isNoExpiry() {
        return noExpiry;
    }

    /**
     * @param noExpiry the noExpiry to set
     */
    public final void setNoExpiry(boolean noExpiry) {
        // Changing this flag does not recompute expiresAt.
        this.noExpiry = noExpiry;
    }

}
