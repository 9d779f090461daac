package com.cyvotia.app381412.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the audio bar once it has slid up out of view; showAudioPlayer makes it visible again.
 */
final class AudioSlideUpListener implements Animation.AnimationListener {
    private WebViewActivity activity;
    private View player;

    AudioSlideUpListener(WebViewActivity activity, View player) {
        this.activity = activity;
        this.player = player;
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
        player.setVisibility(View.GONE);
    }
}
