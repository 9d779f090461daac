/*
 * Pause-button handler for the audio bar: pauses the activity's audio controller, but only while
 * the activity's audioPlaying flag is set.
 */
package com.cyvotia.app381412.activity;

import android.view.View;

final class AudioPauseClickListener implements View.OnClickListener
{
    private WebViewActivity activity;

    AudioPauseClickListener(WebViewActivity activity)
    {
        super();

        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        if (activity.audioPlaying)
        {
            activity.audioPlayer.pause();
        }
    }
}
