package com.cyvotia.app381412.cache;

import java.util.TimerTask;

/**
 * TimerTask that executes the automatic clean-up of a <code>CacheManager</code>.
 * 
 */
final class CacheCleanupTask extends TimerTask {

    /**
     * My CacheManager.
     */
    private CacheManager owner;

    /**
     * Constructor
     * 
     * @param owner owning CacheManager
     */
    CacheCleanupTask(CacheManager owner) {
        this.owner = owner;
    }

    /**
     * Runs on the Timer's own thread, not the main thread, so cleanUp is called from there.
     */
    @Override
    public final void run() {
        owner.cleanUp();
    }

}
