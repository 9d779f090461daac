/*
 * Click handler that toggles the player's playback, but only while the activity's audioPlaying
 * flag is set; otherwise the click does nothing.
 */
package com.cyvotia.app381412.activity;

import android.view.View;

final class PlayButtonClickListener implements View.OnClickListener {
    private WebViewActivity activity;

    PlayButtonClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.audioPlaying) {
            activity.audioPlayer.togglePlayback();
        }
    }
}
