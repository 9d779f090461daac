package com.cyvotia.app381412.ads;

import android.app.Activity;
import android.view.View;

/**
 * An ad provider is responsible for setting up the complete body of code needed
 * to create an ad (view) and call/show the ad.
 */

public interface AdProvider {

    /**
     * Creates the actual ad view from an ad spot.
     * 
     * @param activity Activity; used as context for the view.
     * @param adSpot Ad spot view.
     * @return created ad view.
     */
    public abstract View createView(Activity activity, View adSpot);

    /**
     * Loads the ad into the given ad view.
     * 
     * @param container Ad view.
     * @param listener Ad listener.
     */
    public abstract void loadAd(View container, AdListener listener);

}
