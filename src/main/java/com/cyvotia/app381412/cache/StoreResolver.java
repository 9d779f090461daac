package com.cyvotia.app381412.cache;

/**
 * Used to retrieve a CacheStore object at run-time from the given key.
 * 
 */
public interface StoreResolver {

    /**
     * Returns the <code>CacheStore</code> for the given key.
     * 
     * @param key identifies the CacheStore
     * @return the requested CacheStore.
     */
    public abstract CacheStore getStore(Comparable key);
}
