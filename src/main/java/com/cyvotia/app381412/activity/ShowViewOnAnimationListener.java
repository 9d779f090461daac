/*
 * Animation listener that makes its view visible when the animation starts, so a hidden view is
 * seen while it animates. Repeat and end do nothing, so the view stays visible afterwards.
 */
package com.cyvotia.app381412.activity;

import android.view.View;
import android.view.animation.Animation;

final class ShowViewOnAnimationListener implements Animation.AnimationListener {
    private VideoViewActivityNew videoActivity;
    private View view;

    ShowViewOnAnimationListener(VideoViewActivityNew videoActivity, View view) {
        this.videoActivity = videoActivity;
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // do nothing
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // do nothing
    }
}
