package com.cyvotia.app381412.activity;

import android.view.View;

final class ShowPlayingStateRunnable implements Runnable {
    private AudioPlaybackListener controls;

    ShowPlayingStateRunnable(AudioPlaybackListener controls) {
        this.controls = controls;
    }

    /**
     * Hides the spinner and play button and shows pause, the same as ShowPauseButtonRunnable.
     */
    @Override
    public final void run() {
        controls.progressBar.setVisibility(View.GONE);
        controls.playButton.setVisibility(View.GONE);
        controls.pauseButton.setVisibility(View.VISIBLE);
    }
}
