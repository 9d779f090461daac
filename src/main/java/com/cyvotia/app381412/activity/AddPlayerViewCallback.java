/*
 * When an ad finishes loading, adds WebViewActivity's adView to the given layout and unhides it;
 * no other view is shifted to make room.
 */
package com.cyvotia.app381412.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app381412.ads.AdListener;

final class AddPlayerViewCallback implements AdListener {
    private WebViewActivity activity;
    private LinearLayout layout;

    AddPlayerViewCallback(WebViewActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void onLoaded() {
        layout.addView(activity.adView);
        layout.setVisibility(View.VISIBLE);
    }
}
