/*
 * When playback reaches the end, rewinds the video to its start and sets the play icon, so the
 * next play/pause tap starts again from zero.
 */
package com.cyvotia.app381412.activity;

import android.media.MediaPlayer;

import com.cyvotia.app381412.R;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener
{
    private VideoViewActivityNew activity;

    VideoCompletionListener(VideoViewActivityNew activity)
    {
        super();

        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mp)
    {
        activity.videoView.seekTo(0);
        activity.playButton.setImageResource(R.drawable.play_icon);
    }
}
