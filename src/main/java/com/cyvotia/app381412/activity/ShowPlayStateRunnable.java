/*
 * Runs when playback completes: shows the play button and hides pause, leaving the progress bar's
 * visibility unchanged.
 */
package com.cyvotia.app381412.activity;

import android.view.View;

final class ShowPlayStateRunnable implements Runnable {
    private AudioPlaybackListener controls;

    ShowPlayStateRunnable(AudioPlaybackListener controls) {
        this.controls = controls;
    }

    @Override
    public final void run() {
        controls.playButton.setVisibility(View.VISIBLE);
        controls.pauseButton.setVisibility(View.GONE);
    }
}
