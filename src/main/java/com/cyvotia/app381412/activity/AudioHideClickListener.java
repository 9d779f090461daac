/*
 * Close-button handler for the audio bar: while the activity reports audio as playing, a click
 * asks the activity to slide the player out.
 */
package com.cyvotia.app381412.activity;

import android.view.View;

final class AudioHideClickListener implements View.OnClickListener
{
    private WebViewActivity activity;

    AudioHideClickListener(WebViewActivity activity)
    {
        super();

        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        if (activity.audioPlaying)
        {
            activity.hideAudioPlayer();
        }
    }
}
