/*
 * Contract for a cached item: a key, Context-based load, save and clean calls reporting success as
 * booleans, and a size query.
 */
package com.cyvotia.app381412.cache;

import android.content.Context;

/**
 * A store used by the <code>CacheManager</code>.
 * 
 */
public interface CacheStore {

    public abstract Comparable getKey();

    public abstract boolean tryLoad(Context c);

    public abstract boolean trySave(Context c);

    public abstract boolean clean(Context c, boolean destroy);

    public abstract long getSize(Context c);

}
