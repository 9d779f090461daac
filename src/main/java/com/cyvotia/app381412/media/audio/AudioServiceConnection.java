package com.cyvotia.app381412.media.audio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cyvotia.aidl.IAudioService;
import com.cyvotia.app381412.error.ErrorReporter;

final class AudioServiceConnection implements ServiceConnection {
    private AudioController controller;

    AudioServiceConnection(AudioController controller) {
        this.controller = controller;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        try {
            this.controller.remoteService = IAudioService.Stub.asInterface(service);
            // A client connected with no media URL (the video screen) leaves the callback and
            // the entry's media URL and title in the service as the entry screen set them.
            if (this.controller.mediaUrl != null) {
                this.controller.remoteService.registerCallback(this.controller.progressCallback);
                this.controller.initService();
            }
            if (this.controller.listener != null) {
                this.controller.listener.onConnected();
            }
        } catch (Exception ex) {
            ErrorReporter.report(ex);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Only the reference is cleared. Calls that skip the null check then throw
        // NullPointerException, which they catch and log.
        this.controller.remoteService = null;
    }
}
