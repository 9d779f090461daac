/*
 * Provides a fixed banner image as the ad: the view shows a bundled drawable, and loading only
 * tells the listener that it is done.
 */
package com.cyvotia.app381412.ads.banner;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyvotia.app381412.R;
import com.cyvotia.app381412.ads.AdListener;
import com.cyvotia.app381412.ads.AdProvider;

/**
 * Ad provider for banner images.
 */

public final class BannerAdProvider implements AdProvider {

    @Override
    public final View createView(Activity activity, View adSpot) {
        // The ad spot is not used; the view only needs the activity as its context.
        ImageView adView = new ImageView(activity);
        adView.setImageResource(R.drawable.banner);

        return adView;
    }

    @Override
    public final void loadAd(View container, AdListener listener) {
        // The image is already set when the view is created, so loading reports success at once
        // and skips a null listener.
        if (listener != null) {
            listener.onLoaded();
        }
    }

}
