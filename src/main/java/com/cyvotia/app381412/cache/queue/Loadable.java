package com.cyvotia.app381412.cache.queue;

import android.content.Context;

import com.cyvotia.app381412.cache.CacheStore;
import com.cyvotia.app381412.listener.ResultListener;

/**
 * A cache entry that the load queue can fetch, counting its attempts and keeping its last load
 * status.
 */
public interface Loadable extends CacheStore {
    int getAttempts();

    void incrementAttempts();

    int loadData(Context context, ResultListener resultListener);

    /**
     * True when the entry's data is already in memory; LoadingCache then answers
     * RESULT_SUCCESS_CACHE at once instead of loading again.
     */
    boolean isLoaded();

    void setStatus(int status);

    int getStatus();
}
