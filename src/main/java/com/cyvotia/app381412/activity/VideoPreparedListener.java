/*
 * Once the video is prepared, creates a VideoProgressTracker and starts it; this listener also
 * carries the seek bar and buffering dialog that the tracker and its UI runnables reach through
 * their parent field.
 */
package com.cyvotia.app381412.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.widget.SeekBar;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener
{
    final VideoViewActivityNew activity;

    final SeekBar seekBar;
    final ProgressDialog progressDialog;

    VideoPreparedListener(VideoViewActivityNew activity, SeekBar seekBar, ProgressDialog progressDialog)
    {
        super();

        this.activity = activity;
        this.seekBar = seekBar;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onPrepared(MediaPlayer mp)
    {
        activity.playerController = new VideoProgressTracker(this, activity.videoView);
        activity.playerController.start();
    }
}
