/*
 * Runs after the player reports it is prepared. It hides the progress bar and play button, shows
 * pause, and only then calls togglePlayback on the player, so the pause control is already
 * visible.
 */
package com.cyvotia.app381412.activity;

import android.view.View;

final class ShowPauseButtonAndStartRunnable implements Runnable {
    private AudioPlaybackListener controls;

    ShowPauseButtonAndStartRunnable(AudioPlaybackListener controls) {
        this.controls = controls;
    }

    @Override
    public final void run() {
        controls.progressBar.setVisibility(View.GONE);
        controls.playButton.setVisibility(View.GONE);
        controls.pauseButton.setVisibility(View.VISIBLE);
        controls.activity.audioPlayer.togglePlayback();
    }
}
