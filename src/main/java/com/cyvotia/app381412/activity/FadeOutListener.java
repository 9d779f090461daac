package com.cyvotia.app381412.activity;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the view once its animation out ends (the video controls' fade, the audio bar's slide up);
 * the counterpart of ShowViewOnAnimationListener.
 */
final class FadeOutListener implements Animation.AnimationListener {
    private View view;

    FadeOutListener(Activity activity, View view) {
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
