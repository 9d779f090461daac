/*
 * Playback error handler for the video screen: it dismisses the buffering dialog and shows the
 * video error message as a dialog.
 */
package com.cyvotia.app381412.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;

import com.cyvotia.app381412.R;
import com.cyvotia.app381412.util.ErrorDialogs;

final class VideoErrorListener implements MediaPlayer.OnErrorListener
{
    private VideoViewActivityNew activity;
    private ProgressDialog progressDialog;

    VideoErrorListener(VideoViewActivityNew activity, ProgressDialog progressDialog)
    {
        super();

        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra)
    {
        progressDialog.dismiss();
        ErrorDialogs.showErrorDialog(activity, activity.getText(R.string.video_error_message));
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }
}
