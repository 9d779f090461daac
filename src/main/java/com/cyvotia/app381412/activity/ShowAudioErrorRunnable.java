/*
 * Runs on the UI thread after a player error. It hides the progress bar and shows an error dialog
 * with the audio_error_message text, leaving the play and pause buttons as they were.
 */
package com.cyvotia.app381412.activity;

import android.view.View;

import com.cyvotia.app381412.R;
import com.cyvotia.app381412.util.ErrorDialogs;

final class ShowAudioErrorRunnable implements Runnable {
    private AudioPlaybackListener controls;

    ShowAudioErrorRunnable(AudioPlaybackListener controls) {
        this.controls = controls;
    }

    @Override
    public final void run() {
        controls.progressBar.setVisibility(View.GONE);
        ErrorDialogs.showErrorDialog(controls.activity, controls.activity.getText(R.string.audio_error_message));
    }
}
