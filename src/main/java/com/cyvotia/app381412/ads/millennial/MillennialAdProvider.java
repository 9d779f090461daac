/*
 * Builds a MillennialMedia ad view from configured settings and asks it for an ad. The request
 * object collects the apid, ad type, refresh interval and a size metadata table, and the MMAdView
 * constructor takes them from it. loadAd expects the view returned by createView.
 */
package com.cyvotia.app381412.ads.millennial;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app381412.App;
import com.cyvotia.app381412.ads.AdListener;
import com.cyvotia.app381412.ads.AdProvider;
import com.cyvotia.app381412.config.ConfigManager;
import com.cyvotia.app381412.util.DensityUtils;
import com.cyvotia.app381412.util.ViewUtils;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

/**
 * MillennialMedia ad provider.
 */

public final class MillennialAdProvider implements AdProvider {

    @Override
    public final View createView(Activity activity, View adSpot) {
        // First, create the ad request object.
        MillennialAdRequest request = new MillennialAdRequest();
        // Missing config keys fall back to the "MMBannerAdBottom" ad type and a height of 53 dp.
        ConfigManager configManager = App.getInstance().getConfigModule().getConfigManager();
        String adType = configManager.getString("ads.millennial.type", "MMBannerAdBottom");
        int height = configManager.getInt("ads.raw.height", 53);
        request.setApid(App.getInstance().getConfigModule().getConfig().getMillennialApid());
        request.setAdType(adType);
        request.markReady();
        // Build the metadata.
        Hashtable metadata = new Hashtable();
        // Both dimensions go into the metadata table as strings, not numbers.
        // The width is the screen's, already in pixels; the height is in dp.
        metadata.put("width", String.valueOf(App.getInstance().getDisplayModule().getDisplayMetrics().widthPixels));
        metadata.put("height", String.valueOf(DensityUtils.dpToPx(height)));
        request.setMetadata(metadata);
        // The refresh interval is the request's default of -1, since nothing sets it.
        MMAdView androidMillennialAdView = new MMAdView(activity, request
                .getApid(), request.getAdType(), request.getRefreshInterval(), request.getMetadata());
        // The view's id is derived from the ad spot it is created for.
        androidMillennialAdView.setId(ViewUtils.nextViewId(adSpot));
        return androidMillennialAdView;
    }

    /**
     * The container must be the MMAdView from createView, or the cast fails with a
     * ClassCastException. The listener is called as soon as callForAd returns, without waiting for
     * any ad callback.
     */
    @Override
    public final void loadAd(View container, AdListener listener) {
        ((MMAdView) container).callForAd();
        if (listener != null) {
            listener.onLoaded();
        }
    }

}
