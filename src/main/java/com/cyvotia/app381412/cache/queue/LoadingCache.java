/*
 * Cache whose entries are Loadables filled asynchronously: loadRequest looks up an entry, decides
 * from isBypassed, its status and its attempt count whether to load, and either answers the
 * listener at once or queues a LoadRequest on the LoadTaskQueue that initialize creates.
 * initialize must run before loadRequest, and the listener must be non-null.
 */
package com.cyvotia.app381412.cache.queue;

import android.content.Context;

import com.cyvotia.app381412.cache.CacheManager;
import com.cyvotia.app381412.lifecycle.LoggerModule;
import com.cyvotia.app381412.listener.ResultListener;

public class LoadingCache extends CacheManager {
    private LoadTaskQueue taskQueue;
    private int maxAttempts = 5;

    public LoadingCache(Context context, int initialCapacity, int maxCapacity) {
        super(context, initialCapacity, maxCapacity);
    }

    @Override
    public void initialize(Context ctx) {
        super.initialize(ctx);

        taskQueue = new LoadTaskQueue();
        taskQueue.start();
    }

    public final void cancelCurrentLoad() {
        if (taskQueue != null) {
            taskQueue.cancelCurrent();
        }
    }

    public final void loadRequest(Comparable key, ResultListener listener) {
        Loadable loadable = (Loadable) super.get(key);
        if (loadable != null) {
            int currentStatus = loadable.getStatus();
            boolean load = isBypassed();
            if (!load) {
                // Example: a RemoteCachePersistable's initial status 17895697 masked with
                // 0x11000000 gives 16777216, so such an entry passes here without the attempts
                // check.
                load = (loadable.getStatus() & 0x11000000) == 16777216;
                if (!load) {
                    // Zero or less turns the cap off; with the default 5, attempts 0 to 5 pass, so
                    // up to six loads are queued before the warning.
                    if (maxAttempts <= 0 || loadable.getAttempts() <= maxAttempts) {
                        load = true;
                    }
                    else {
                        LoggerModule.getLogger().warn("Max attempts for [" + key + "] of [" + maxAttempts + "] exceeded");
                    }
                }
            }

            if (load) {
                if (loadable.isLoaded()) {
                    listener.onResult(loadable, 16777232);
                    listener.onSuccess(loadable, 16777232);
                }
                else {
                    // queue another load attempt
                    loadable.incrementAttempts();
                    // The worker sets finished when its loop ends, so a dead worker is replaced
                    // before the request is added.
                    if (taskQueue.isFinished()) {
                        LoggerModule.getLogger().info("CacheableLoadDataTaskQueue is dead!  Restarting");
                        taskQueue.start();
                    }
                    taskQueue.enqueue(new LoadRequest(loadable, listener, context));
                }
            }
            else {
                listener.onResult(loadable, currentStatus);
                listener.onSuccess(loadable, currentStatus);
            }
        }
        else {
            // no such object in the cache
            listener.onResult(null, 268435457);
            listener.onSuccess(null, 268435457);
        }
    }

    /**
     * Subclasses return true to load on every request regardless of status and attempts.
     */
    protected boolean isBypassed() {
        return false;
    }

    public final void setMaxAttempts(int maxAttempts) {
        this.maxAttempts = maxAttempts;
    }
}
