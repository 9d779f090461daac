package com.cyvotia.app381412.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the view once its fade-out animation ends; the counterpart of ShowViewOnAnimationListener.
 */
final class FadeOutListener implements Animation.AnimationListener {
    private VideoViewActivityNew videoActivity;
    private View view;

    FadeOutListener(VideoViewActivityNew videoActivity, View view) {
        this.videoActivity = videoActivity;
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // do nothing
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // do nothing
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
    }
}
