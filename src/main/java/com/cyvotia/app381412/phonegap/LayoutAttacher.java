/*
 * Ad-load callback that, once loading finishes, adds the activity's adView to the given layout and
 * makes the layout visible; adView is read only when the callback fires.
 */
package com.cyvotia.app381412.phonegap;

import android.widget.LinearLayout;

import com.cyvotia.app381412.ads.AdListener;

final class LayoutAttacher implements AdListener {
    private PhoneGapTabActivity activity;
    private LinearLayout layout;

    LayoutAttacher(PhoneGapTabActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void onLoaded() {
        layout.addView(activity.adView);
        layout.setVisibility(LinearLayout.VISIBLE);
    }
}
