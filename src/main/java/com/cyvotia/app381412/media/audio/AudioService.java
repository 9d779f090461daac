/*
 * Runs as a started and bound service that owns the MediaPlayer, its progress poller, the playback
 * notification and a single client callback. AudioServiceBinder changes these package-private
 * fields in response to client calls. The player's listener methods here forward prepared,
 * buffering, seek and completion events to the callback. reportError both records a failure and
 * sends its message to the client. onDestroy releases the player, stops the poller and removes the
 * notification.
 */
package com.cyvotia.app381412.media.audio;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.RemoteException;

import com.cyvotia.aidl.IAudioCallback;
import com.cyvotia.aidl.IAudioService;
import com.cyvotia.app381412.R;
import com.cyvotia.app381412.error.ErrorReporter;
import com.cyvotia.app381412.lifecycle.LoggerModule;
import com.cyvotia.app381412.media.PlayerProgressThread;

public class AudioService extends Service implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {
    NotificationManager notificationManager;
    MediaPlayer player;
    IAudioCallback callback;
    PlayerProgressThread playerThread;
    /**
     * The string resource id doubles as the notification id, so cancelNotification removes the
     * notice that showNotification posted.
     */
    int notificationId = R.string.audio_service_started;
    String title;
    String entryUrl;
    String sourceUrl;
    String previousUrl;
    String mediaUrl;
    /**
     * Highest buffering percent, from 0 to 100, since the player was last rebuilt or stopped; the
     * binder resets it to 0 at those points.
     */
    float bufferedPercent = 0.0f;
    private final IAudioService.Stub binder = new AudioServiceBinder(this);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LoggerModule.getLogger().info("MediaPlayerService onStartCommand");
        // START_STICKY asks the system to recreate the service if its process is killed; the
        // intent itself is unused.
        return Service.START_STICKY;
    }

    @Override
    public void onCreate() {
        // onCreate runs before onBind, so the manager is set before any binder call can post or
        // cancel a notification.
        this.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        LoggerModule.getLogger().info("MediaPlayerService onDestroy");
        if (this.player != null) {
            try {
                this.player.release();
            } catch (Exception e) {
                reportError(e);
            }
        }
        if (this.playerThread != null) {
            this.playerThread.stopThread();
        }
        cancelNotification();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Read once, since unregisterCallback may clear the field on a binder thread. The same
        // holds for each callback below.
        IAudioCallback callback = this.callback;
        if (callback != null) {
            try {
                callback.onPrepared();
            } catch (RemoteException e) {
                reportError(e);
            }
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        IAudioCallback callback = this.callback;
        if (callback != null) {
            try {
                // Only increases are sent, scaled to 0 to 1. A report of 30 sends 0.3, a later 25
                // sends nothing, then 60 sends 0.6.
                if (this.bufferedPercent < percent) {
                    this.bufferedPercent = percent;
                    callback.onBuffer(percent / 100.0f);
                }
            } catch (RemoteException e) {
                reportError(e);
            }
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        IAudioCallback callback = this.callback;
        if (callback != null) {
            try {
                callback.onSeeked();
            } catch (RemoteException e) {
                reportError(e);
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        IAudioCallback callback = this.callback;
        if (callback != null) {
            try {
                callback.onCompleted();
            } catch (RemoteException e) {
                reportError(e);
            }
        }
    }

    final void reportError(Exception e) {
        ErrorReporter.report(e);
        IAudioCallback callback = this.callback;
        if (callback != null) {
            try {
                // getMessage may be null, and the client then receives null.
                callback.onError(e.getMessage());
            } catch (RemoteException e2) {
                ErrorReporter.report(e2);
            }
        }
    }

    final void cancelNotification() {
        this.notificationManager.cancel(this.notificationId);
    }
}
