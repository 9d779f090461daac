package com.cyvotia.app381412.cache;

/**
 * Something that can expire.
 * 
 */
public interface Expirable {

    /**
     * Returns true once the object should be treated as stale.
     */
    public abstract boolean isExpired();

}
