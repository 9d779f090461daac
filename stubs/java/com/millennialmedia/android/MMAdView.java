// Stand-in for the Millennial Media Android ad SDK's MMAdView (com.millennialmedia.android). It
// makes no network request: callForAd shows a plain coloured placeholder of the requested size.
package com.millennialmedia.android;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;

import java.util.Hashtable;

/**
 * An ad banner view. The metadata's "width" and "height" (pixels, as strings) size the placeholder.
 */
public class MMAdView extends FrameLayout {
    private final Hashtable metadata;

    public MMAdView(Activity activity, String apid, String adType, int refreshInterval, Hashtable metadata) {
        super(activity);
        this.metadata = metadata;
    }

    public void callForAd() {
        setMinimumWidth(readSize("width"));
        setMinimumHeight(readSize("height"));
        setBackgroundColor(Color.LTGRAY);
    }

    private int readSize(String key) {
        Object value = metadata != null ? metadata.get(key) : null;
        try {
            return value != null ? Integer.parseInt(value.toString()) : 0;
        } catch (NumberFormatException ex) {
            return 0;
        }
    }
}
