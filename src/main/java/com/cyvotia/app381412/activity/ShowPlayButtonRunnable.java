package com.cyvotia.app381412.activity;

import android.view.View;

final class ShowPlayButtonRunnable implements Runnable {
    private AudioPlaybackListener controls;

    ShowPlayButtonRunnable(AudioPlaybackListener controls) {
        this.controls = controls;
    }

    /**
     * Run on pause, on the UI thread only; shows play and hides pause.
     */
    @Override
    public final void run() {
        controls.playButton.setVisibility(View.VISIBLE);
        controls.pauseButton.setVisibility(View.GONE);
    }
}
