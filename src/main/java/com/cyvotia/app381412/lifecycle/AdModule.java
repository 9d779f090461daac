/*
 * Picks an ad provider by the provider name in the current config, and either loads an ad into a
 * parent view or builds an ad view for an activity. setUp registers three providers under fixed
 * keys and works out the enabled flag once. loadAd and createAdView look the provider up again on
 * every call, so the config module must be set up before either is used.
 */
package com.cyvotia.app381412.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvotia.app381412.App;
import com.cyvotia.app381412.ads.AdListener;
import com.cyvotia.app381412.ads.AdProvider;
import com.cyvotia.app381412.ads.web.WebAdProvider;
import com.cyvotia.app381412.ads.banner.BannerAdProvider;
import com.cyvotia.app381412.ads.millennial.MillennialAdProvider;
import com.cyvotia.app381412.util.AirplaneModeDetector;
import com.cyvotia.app381412.util.StringUtils;

import java.util.Map;
import java.util.TreeMap;

public final class AdModule extends BaseModule {
    private final Map <String, AdProvider> providers = new TreeMap<String, AdProvider>();
    private boolean adsEnabled = true;
    
    @Override
    protected final boolean setUp(Context context) {
        this.providers.put("debug", new BannerAdProvider());
        this.providers.put("millennial", new MillennialAdProvider());
        this.providers.put("custom", new WebAdProvider());
        
        // True only when "ads.enabled" is true, the provider name is not null or blank, and
        // airplane mode is off at set up time. loadAd and createAdView do not read this flag, so
        // callers check areAdsEnabled themselves.
        this.adsEnabled = App.getInstance().getConfigModule().getConfigManager().getBoolean("ads.enabled") &&
                !StringUtils.isNullOrBlank(App.getInstance().getConfigModule().getConfig().getAdProviderName()) &&
                AirplaneModeDetector.isAirplaneModeOff(context);
        
        return true;
    }
    
    private AdProvider getProvider(String name) {
        return providers.get(name);
    }

    public void loadAd(View parent, AdListener listener) {
        AdProvider provider = getProvider(App.getInstance().getConfigModule().getConfig().getAdProviderName());
        // An unknown or missing provider name makes this a silent no-op, and the listener is never
        // called.
        if (provider != null) {
            provider.loadAd(parent, listener);
        }
    }

    public View createAdView(Activity activity, View parent) {
        AdProvider provider = getProvider(App.getInstance().getConfigModule().getConfig().getAdProviderName());
        if (provider != null) {
            return provider.createView(activity, parent);
        } else {
            // An empty View stands in for an unknown provider, so callers always get a non-null
            // view to place.
            return new View(activity);
        }
    }
    
    public boolean areAdsEnabled() {
    	return adsEnabled;
    }
}
