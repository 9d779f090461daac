/*
 * Once an ad has loaded, adds MainActivity's adView to the given banner layout and makes that
 * layout visible. It then enlarges the bottom margin of the main content flipper to make room for
 * the banner.
 */
package com.cyvotia.app381412.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyvotia.app381412.R;
import com.cyvotia.app381412.ads.AdListener;
import com.cyvotia.app381412.util.DensityUtils;

final class AddBannerCallback implements AdListener {
    private MainActivity activity;
    private LinearLayout layout;

    AddBannerCallback(MainActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void onLoaded() {
        layout.addView(activity.adView);
        layout.setVisibility(View.VISIBLE);

        ViewGroup contentFlipper = (ViewGroup) activity.findViewById(R.id.main_content_flipper);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentFlipper
                .getLayoutParams();
        // Adds to the current margin rather than setting it, so each onLoaded call grows it by
        // another DensityUtils.dpToPx(50). The cast above requires the flipper's layout params to
        // be FrameLayout.LayoutParams.
        params.bottomMargin += DensityUtils.dpToPx(50);
        contentFlipper.setLayoutParams(params);
    }
}
