package com.cyvotia.app381412.activity;

import android.view.View;

final class ShowPauseButtonRunnable implements Runnable {
    private AudioPlaybackListener controls;

    ShowPauseButtonRunnable(AudioPlaybackListener controls) {
        this.controls = controls;
    }

    /**
     * Run on resume: shows the pause button and hides the play button and spinner.
     */
    @Override
    public final void run() {
        controls.progressBar.setVisibility(View.GONE);
        controls.playButton.setVisibility(View.GONE);
        controls.pauseButton.setVisibility(View.VISIBLE);
    }
}
