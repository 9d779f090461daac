package com.cyvotia.app381412.ads;

/**
 * Event listener for ad load events.
 */

public interface AdListener {

    /**
     * Invoked when the ad has finished loading.
     */
    public abstract void onLoaded();

}
