/*
 * Polls a VideoView on a daemon thread, reporting changes in playback position as a fraction of
 * the duration and changes in buffer percentage. pauseUpdates makes the next wait last until
 * resumeUpdates or stopThread calls notifyAll. Otherwise it polls every pollIntervalMs.
 */
package com.cyvotia.app381412.media;

import android.widget.VideoView;

public abstract class VideoProgressThread extends Thread {
    private VideoView player;
    private boolean running = false;
    private long pollIntervalMs = 500;
    private int lastPosition = -1;
    private int lastBuffer = -1;
    private int duration;
    private boolean paused = false;

    public VideoProgressThread(VideoView player) {
        this.player = player;
        this.duration = player.getDuration();
        setDaemon(true);
    }

    @Override
    public void run() {
        running = true;
        while (running) {
            if (player.isPlaying()) {
                int pos = player.getCurrentPosition();
                if (lastPosition != pos) {
                    onProgress((float) pos / duration);
                    lastPosition = pos;
                }
            }
            // Buffer is read even while not playing and passed on its 0 to 100 scale. A 40 percent
            // buffer reaches onBuffer as 40.0, unlike the 0 to 1 fraction onProgress gets.
            int buf = player.getBufferPercentage();
            if (lastBuffer != buf) {
                onBuffer(buf);
                lastBuffer = buf;
            }

            synchronized (this) {
                if (running) {
                    try {
                        if (paused) {
                            wait();
                        } else {
                            wait(pollIntervalMs);
                        }
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }

    /**
     * The flag only takes hold at the next wait, so the poll in progress still runs.
     */
    public final void pauseUpdates() {
        paused = true;
    }

    public final synchronized void resumeUpdates() {
        paused = false;
        notifyAll();
    }

    public final synchronized void stopThread() {
        running = false;
        notifyAll();
    }

    public abstract void onProgress(float percent);

    public abstract void onBuffer(float percent);
}
