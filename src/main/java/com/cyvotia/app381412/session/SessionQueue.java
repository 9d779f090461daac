package com.cyvotia.app381412.session;

import android.content.Context;

import com.cyvotia.app381412.error.ErrorReporter;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Queue of sessions; sessions persisted in internal storage can be loaded into it.
 */
public final class SessionQueue {
    private Queue<Session> queue = new ConcurrentLinkedQueue<Session>();

    public final synchronized void enqueue(Session session) {
        queue.add(session);
    }

    public final synchronized Session dequeue() {
        return queue.poll();
    }

    /**
     * Loads all of the sessions that have been persisted into the internal queue.
     */
    public final synchronized void loadPending(Context ctx) {
        // listFiles returns null when the directory cannot be listed, and then nothing is loaded.
        File[] files = ctx.getFilesDir().listFiles(new SessionFileFilter());
        if (files != null) {
            for (File file : files) {
                try {
                    Session session = new Session(file.getName());
                    session.load(ctx);
                    queue.add(session);
                } catch (Exception ex) {
                    ErrorReporter.report(ex);
                }
            }
        }
    }

    public final boolean isEmpty() {
        return queue.isEmpty();
    }
}
