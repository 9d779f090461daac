/*
 * Client side of the audio service. connect starts and binds the service, and once
 * AudioServiceConnection receives the binder it stores it in remoteService, registers
 * progressCallback and passes the entry details through initService. The playback methods forward
 * to remoteService and report any exception instead of throwing it. The query methods return 0,
 * false or the fallback URL while no binder is held or a remote call fails. disconnect stops the
 * service only when nothing is playing, then unbinds.
 */
package com.cyvotia.app381412.media.audio;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.cyvotia.aidl.IAudioCallback;
import com.cyvotia.aidl.IAudioService;
import com.cyvotia.app381412.error.ErrorReporter;

public final class AudioController {
    private String fallbackUrl;
    private String sourceUrl;
    private String entryUrl;
    private String title;
    String mediaUrl;
    private Context context;
    private Intent serviceIntent = null;
    IAudioService remoteService = null;
    private boolean bound = false;
    AudioPlayerListener listener = null;
    /**
     * Highest buffer fraction seen, raised by AudioListenerAdapter.onBuffer and never lowered
     * here.
     */
    float maxBuffered = 0.0f;
    private boolean started = false;
    final IAudioCallback.Stub progressCallback = new AudioListenerAdapter(this);
    private ServiceConnection serviceConnection = new AudioServiceConnection(this);

    /**
     * Falls back to the mediaUrl given to connect when unbound or when the remote call fails.
     */
    public final String getCurrentUrl() {
        if (this.remoteService != null) {
            try {
                return this.remoteService.getCurrentUrl();
            } catch (RemoteException e) {
                ErrorReporter.report(e);
            }
        }
        return this.fallbackUrl;
    }

    public final void connect(Context context, String sourceUrl, String title, String entryUrl, String mediaUrl, AudioPlayerListener listener) {
        this.context = context;
        this.listener = listener;
        this.mediaUrl = mediaUrl;
        this.sourceUrl = sourceUrl;
        this.title = title;
        this.fallbackUrl = mediaUrl;
        this.entryUrl = entryUrl;
        this.serviceIntent = new Intent(context, AudioService.class);
        // Started as well as bound, so the service outlives unbinding; disconnect stops it only
        // when nothing is playing. A client with no media URL (the video screen) only binds, so
        // it never leaves an idle service running after it unbinds.
        if (mediaUrl != null) {
            context.startService(this.serviceIntent);
        }
        // When binding fails the listener hears of it and started stays false, so stopPlayback
        // later does nothing.
        if (!bindAudioService()) {
            if (listener != null) {
                listener.onError("Failed to bind to audio service");
                return;
            }
            return;
        }
        // Set after any successful bind, with or without a media URL.
        this.started = true;
    }

    public final float getBufferedPercent() {
        try {
            if (this.remoteService != null) {
                return this.remoteService.getBufferedPercent();
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return 0.0f;
    }

    public final int getDuration() {
        try {
            if (this.remoteService != null) {
                return this.remoteService.getDuration();
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return 0;
    }

    public final boolean isPlaying() {
        try {
            // Not connected counts as not playing, which lets disconnect stop the service.
            if (this.remoteService == null || !this.remoteService.isPlaying()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            ErrorReporter.report(e);
            return false;
        }
    }

    /**
     * Starts the service's position poller if none is running; pauseProgress stops it.
     */
    public final void resumeProgress() {
        try {
            if (this.remoteService != null) {
                this.remoteService.startProgress();
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    public final void pauseProgress() {
        try {
            if (this.remoteService != null) {
                this.remoteService.stopProgress();
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    public final void prepare() {
        try {
            // Called before the binder arrives, remoteService is null. The exception this causes
            // is reported, and here it is also passed to the listener as an error.
            this.remoteService.prepare();
        } catch (Exception e) {
            ErrorReporter.report(e);
            if (this.listener != null) {
                this.listener.onError(e.getMessage());
            }
        }
    }

    public final void start() {
        try {
            this.remoteService.start();
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    public final void stopPlayback() {
        // Only a controller that bound successfully sends stop, and only once until it connects
        // again.
        if (this.started) {
            try {
                this.remoteService.stop();
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
            this.started = false;
        }
    }

    public final void disconnect() {
        // After a failed bind isPlaying is false, so this path runs: stopPlayback does nothing and
        // stopService ends any service connect started.
        if (!isPlaying()) {
            stopPlayback();
            this.context.stopService(this.serviceIntent);
        }
        unbindAudioService();
    }

    public final void pause() {
        try {
            this.remoteService.pause();
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * Pauses while playing; otherwise starts, which plays prepared audio or resumes paused audio.
     */
    public final void togglePlayback() {
        if (isPlaying()) {
            pause();
        } else {
            start();
        }
    }

    public final void seek(int position) {
        try {
            this.remoteService.seek(position);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * Called by AudioServiceConnection after the callback is registered, and only when mediaUrl is
     * set.
     */
    final void initService() {
        try {
            this.remoteService.initService(this.sourceUrl, this.mediaUrl, this.title, this.entryUrl);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    public final boolean bindAudioService() {
        // BIND_AUTO_CREATE creates the service if it is not running. The result is kept so
        // unbindAudioService only unbinds a binding that succeeded.
        this.bound = this.context.bindService(this.serviceIntent, this.serviceConnection, Context.BIND_AUTO_CREATE);
        return this.bound;
    }

    public final void unbindAudioService() {
        if (this.bound) {
            // A client with no media URL never registered the callback, so it leaves it in place.
            if (this.remoteService != null && this.mediaUrl != null) {
                try {
                    this.remoteService.unregisterCallback();
                } catch (Exception e) {
                    ErrorReporter.report(e);
                }
            }
            this.context.unbindService(this.serviceConnection);
            // Cleared so a second call does nothing, since unbinding a connection that is not
            // bound throws.
            this.bound = false;
        }
    }
}
