/*
 * Connects the shared polling thread to the audio service. Each position change goes to the
 * registered client callback, and a failed delivery goes to the service's reportError, which also
 * tells the client.
 */
package com.cyvotia.app381412.media.audio;

import android.media.MediaPlayer;

import com.cyvotia.app381412.media.PlayerProgressThread;

final class AudioProgressThread extends PlayerProgressThread {
    private AudioServiceBinder owner;

    AudioProgressThread(AudioServiceBinder owner, MediaPlayer player) {
        super(player);
        this.owner = owner;
    }

    @Override
    public final void onProgress(float percent) {
        if (this.owner.service.callback != null) {
            try {
                this.owner.service.callback.onProgress(percent);
            } catch (Exception e) {
                this.owner.service.reportError(e);
            }
        }
    }
}
