package com.cyvotia.app381412.activity;

import android.view.View;

final class PauseAudioIfPlayingRunnable implements Runnable {
    private AudioPlaybackListener controls;

    PauseAudioIfPlayingRunnable(AudioPlaybackListener controls) {
        this.controls = controls;
    }

    /**
     * Nothing changes unless the player is already playing; then the audio bar is shown with the
     * pause button.
     */
    @Override
    public final void run() {
        if (controls.activity.audioPlayer.isPlaying()) {
            WebViewActivity.showAudioPlayer(controls.activity);
            controls.playButton.setVisibility(View.GONE);
            controls.progressBar.setVisibility(View.GONE);
            controls.pauseButton.setVisibility(View.VISIBLE);
        }
    }
}
