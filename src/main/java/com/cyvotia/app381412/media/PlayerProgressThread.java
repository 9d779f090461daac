/*
 * Polls a MediaPlayer on a daemon thread and reports each change in playback position to the
 * subclass's onProgress as a fraction of the duration. Between polls it waits on its own monitor.
 * stopThread clears running and calls notifyAll under the same lock, so the wait ends at once
 * rather than after the interval. An IllegalStateException from the player ends the loop; any
 * other exception is reported and polling goes on.
 */
package com.cyvotia.app381412.media;

import android.media.MediaPlayer;

import com.cyvotia.app381412.error.ErrorReporter;
import com.cyvotia.app381412.lifecycle.LoggerModule;

public abstract class PlayerProgressThread extends Thread {
    private MediaPlayer player;
    private boolean running = false;
    private long pollIntervalMs = 500L;
    private int lastPosition = -1;
    private int duration;
    private boolean waitForever = false;

    public PlayerProgressThread(MediaPlayer player) {
        this.player = player;
        this.duration = player.getDuration();
        setDaemon(true);
    }

    @Override
    public void run() {
        this.running = true;
        while (this.running) {
            try {
                if (this.player.isPlaying()) {
                    int pos = this.player.getCurrentPosition();
                    if (this.lastPosition != pos) {
                        LoggerModule.getLogger().debug("MediaPlayer current position is " + pos);
                        // The fraction uses the duration read once in the constructor, so position
                        // 30000 of 120000 gives 0.25.
                        onProgress((float) pos / this.duration);
                        this.lastPosition = pos;
                    }
                }
            } catch (IllegalStateException e) {
                ErrorReporter.report(e);
                this.running = false;
            } catch (Exception e2) {
                ErrorReporter.report(e2);
            }
            // running is checked again under the lock, so a stop that lands before the wait never
            // leaves the thread waiting.
            synchronized (this) {
                if (this.running) {
                    try {
                        if (this.waitForever) {
                            wait();
                        } else {
                            wait(this.pollIntervalMs);
                        }
                    } catch (InterruptedException e3) {
                    }
                }
            }
        }
    }

    public final synchronized void stopThread() {
        this.running = false;
        notifyAll();
    }

    public final boolean isRunning() {
        return this.running;
    }

    public abstract void onProgress(float percent);
}
