/*
 * Implements the remote audio interface by reading and changing the service's fields. prepare
 * builds a new MediaPlayer for the current mediaUrl and loads it asynchronously. The service's
 * onPrepared then tells the client, which can call start to play, post the notification and launch
 * the progress poller. When seek, getDuration, isPlaying, start or resume fail, the player is
 * rebuilt through prepare, so a player in a bad state is replaced rather than reused. stop
 * releases the player, ends polling and removes the notification.
 */
package com.cyvotia.app381412.media.audio;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.cyvotia.aidl.IAudioCallback;
import com.cyvotia.aidl.IAudioService;
import com.cyvotia.app381412.R;
import com.cyvotia.app381412.activity.FeedLaunchActivity;
import com.cyvotia.app381412.activity.MainActivity;
import com.cyvotia.app381412.lifecycle.LoggerModule;
import com.cyvotia.app381412.util.StringUtils;

final class AudioServiceBinder extends IAudioService.Stub {
    final AudioService service;

    AudioServiceBinder(AudioService service) {
        this.service = service;
    }

    @Override
    public final void initService(String sourceUrl, String mediaUrl, String title, String entryUrl) {
        try {
            LoggerModule.getLogger().info("MediaPlayerService init for " + entryUrl);
            // A non-blank old URL moves to previousUrl first. After init with A and then B,
            // previousUrl is A and mediaUrl is B until start sets previousUrl to B.
            if (!StringUtils.isBlank(this.service.mediaUrl)) {
                this.service.previousUrl = this.service.mediaUrl;
            }
            this.service.mediaUrl = mediaUrl;
            this.service.sourceUrl = sourceUrl;
            this.service.entryUrl = entryUrl;
            this.service.title = title;
        } catch (Exception e) {
            this.service.reportError(e);
        }
    }

    @Override
    public final String getCurrentUrl() {
        // So the result is the last URL played or loaded, not a newly set one that has not started
        // yet.
        return !StringUtils.isBlank(this.service.previousUrl) ? this.service.previousUrl : this.service.mediaUrl;
    }

    @Override
    public final void seek(int pos) {
        try {
            if (this.service.player != null) {
                this.service.player.seekTo(pos);
            }
        } catch (Exception e) {
            // The player is rebuilt before the error goes out, so the client hears of the failure
            // once a new load is already under way.
            prepare();
            this.service.reportError(e);
        }
    }

    @Override
    public final int getDuration() {
        if (this.service.player != null) {
            try {
                return this.service.player.getDuration();
            } catch (IllegalStateException ex) {
                // MediaPlayer throws IllegalStateException when the duration cannot be read in its
                // current state. The player is then rebuilt and 0 returned.
                prepare();
            }
        }
        return 0;
    }

    @Override
    public final float getBufferedPercent() {
        return this.service.bufferedPercent;
    }

    @Override
    public final boolean isPlaying() {
        try {
            return this.service.player != null && this.service.player.isPlaying();
        } catch (IllegalStateException ex) {
            prepare();
            return false;
        }
    }

    @Override
    public final void prepare() {
        try {
            if (this.service.player != null) {
                // The old player is released and its poller stopped before the field is replaced.
                stop();
            }
            // Reset so the new source's buffering is reported from 0 again, since
            // onBufferingUpdate sends only increases.
            this.service.bufferedPercent = 0.0f;
            this.service.player = new MediaPlayer();
            this.service.player.setOnPreparedListener(this.service);
            this.service.player.setOnBufferingUpdateListener(this.service);
            this.service.player.setOnSeekCompleteListener(this.service);
            this.service.player.setOnCompletionListener(this.service);
            this.service.player.setDataSource(this.service, Uri.parse(this.service.mediaUrl));
            // Returns at once. Calling start before onPrepared makes MediaPlayer throw
            // IllegalStateException, which start reports before rebuilding the player.
            this.service.player.prepareAsync();
        } catch (Exception e) {
            this.service.reportError(e);
        }
    }

    @Override
    public final void startProgress() {
        launchProgressThread();
    }

    @Override
    public final void stopProgress() {
        if (this.service.playerThread != null) {
            this.service.playerThread.stopThread();
            this.service.playerThread = null;
        }
    }

    @Override
    public final void start() {
        try {
            if (this.service.player != null) {
                this.service.player.start();
                showNotification();
                if (this.service.callback != null) {
                    this.service.callback.onStarted();
                }
                // Marks the URL now playing as the one getCurrentUrl returns.
                this.service.previousUrl = this.service.mediaUrl;
                launchProgressThread();
            }
        } catch (Exception e) {
            this.service.reportError(e);
            prepare();
        }
    }

    private void launchProgressThread() {
        // A Thread cannot be started twice, so a stopped poller is replaced by a new instance
        // rather than restarted. A live poller is kept, so repeated start calls reuse it.
        if ((this.service.playerThread == null || !this.service.playerThread.isRunning()) && this.service.player != null) {
            this.service.playerThread = new AudioProgressThread(this, this.service.player);
            this.service.playerThread.start();
        }
    }

    @Override
    public final void pause() {
        try {
            if (this.service.player != null) {
                this.service.player.pause();
                // The notification shows only while playing; start and resume post it again.
                this.service.cancelNotification();
                if (this.service.callback != null) {
                    this.service.callback.onPaused();
                }
            }
        } catch (Exception e) {
            this.service.reportError(e);
        }
    }

    @Override
    public final void resume() throws RemoteException {
        try {
            if (this.service.player != null) {
                this.service.player.start();
                showNotification();
                if (this.service.callback != null) {
                    this.service.callback.onResumed();
                }
            }
        } catch (Exception e) {
            // As in start, the failure is reported and the player rebuilt.
            this.service.reportError(e);
            prepare();
        }
    }

    @Override
    public final void stop() {
        try {
            if (this.service.player != null) {
                this.service.player.release();
                // Polling ends before the client is told, so a client that cannot be reached
                // leaves no poller on the released player.
                if (this.service.playerThread != null) {
                    this.service.playerThread.stopThread();
                    this.service.playerThread = null;
                }
                this.service.cancelNotification();
                if (this.service.callback != null) {
                    this.service.callback.onStopped();
                }
            }
            // Reset even when there is no player, so getBufferedPercent reads 0 after any stop.
            this.service.bufferedPercent = 0.0f;
        } catch (Exception e) {
            this.service.reportError(e);
        }
    }

    @Override
    public final void registerCallback(IAudioCallback callback) {
        // One callback at a time. Registering replaces any earlier callback, and
        // unregisterCallback clears it no matter which client registered it.
        this.service.callback = callback;
    }

    @Override
    public final void unregisterCallback() {
        this.service.callback = null;
    }

    private void showNotification() {
        // Cancelled first so the same id is reposted with the current title and target.
        this.service.cancelNotification();
        CharSequence tickerText = this.service.getText(R.string.audio_service_started);
        Notification notification = new Notification(android.R.drawable.ic_media_play, tickerText, System.currentTimeMillis());
        Intent i = null;
        Bundle b;
        // With an entry URL the notification opens FeedLaunchActivity carrying url and entry_url
        // extras; otherwise it opens MainActivity.
        if (!StringUtils.isBlank(this.service.entryUrl)) {
            i = new Intent(this.service, FeedLaunchActivity.class);
            b = new Bundle();
            b.putString("url", this.service.sourceUrl);
            b.putString("entry_url", this.service.entryUrl);
            LoggerModule.getLogger().info("Audio Service setting notification for entry [" + b.toString() + "]");
            i.putExtras(b);
        }
        if (i == null) {
            i = new Intent(this.service, MainActivity.class);
        }
        PendingIntent pi = PendingIntent.getActivity(this.service, 0, i, 268500992);
        notification.setLatestEventInfo(this.service, this.service.title, this.service.getText(R.string.audio_service_hint), pi);
        this.service.notificationManager.notify(this.service.notificationId, notification);
    }
}
