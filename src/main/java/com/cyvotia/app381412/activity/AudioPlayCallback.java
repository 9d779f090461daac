package com.cyvotia.app381412.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app381412.R;
import com.cyvotia.app381412.web.LinkListener;

final class AudioPlayCallback implements LinkListener {
    private WebViewActivity activity;

    AudioPlayCallback(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLink(String url) {

        // show the audio bar
        WebViewActivity.showAudioPlayer(activity);

        boolean alreadyPlaying = activity.audioPlayer.isPlaying();

        String playerDataSource = activity.audioPlayer.getCurrentUrl();

        boolean newPlayableUrl = true;
        // A null data source counts as new audio.
        if (playerDataSource != null
                && activity.entry.getPlayableAudioUrl().equals(playerDataSource)) {
            newPlayableUrl = false;

        }

        // Stops the old stream before switching, so two sources never overlap.
        if (newPlayableUrl && alreadyPlaying) {
            // we know we're going to be playing new audio for this link
            // so stop the current audio if applicable
            activity.audioPlayer.stopPlayback();
        }

        // Nothing happens when the same URL is already playing; the same URL while stopped is
        // played again.
        if (!alreadyPlaying || newPlayableUrl) {
            View audioBar = activity.findViewById(R.id.audio_player);
            ImageView playButton = (ImageView) audioBar.findViewById(R.id.audiobar_play);
            ImageView pauseButton = (ImageView) audioBar.findViewById(R.id.audiobar_pause);
            ProgressBar spinner = (ProgressBar) audioBar.findViewById(R.id.audiobar_spinner);
            // we now have to show the spinner, hide the play and pause buttons,
            // then start the audio
            spinner.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.GONE);

            // reset progress bar and buffer bar
            activity.audioSeekBar.setProgress(0);
            activity.audioSeekBar.setSecondaryProgress(0);

            // Seek and buffer bars are reset before play so earlier values don't show for the new
            // audio.
            activity.audioPlayer.prepare();
        }
    }
}
