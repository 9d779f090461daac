/*
 * Cancel handler for the video screen's dialog: cancelling it, for example with the back key,
 * closes the whole activity.
 */
package com.cyvotia.app381412.activity;

import android.content.DialogInterface;

final class VideoCancelListener implements DialogInterface.OnCancelListener
{
    private VideoViewActivityNew activity;

    VideoCancelListener(VideoViewActivityNew activity)
    {
        super();

        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        activity.finish();
    }
}
