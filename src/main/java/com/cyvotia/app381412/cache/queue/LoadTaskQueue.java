/*
 * Owns the pending request queue and the single worker thread that drains it; its package-private
 * fields are shared with LoadQueueThread, which sets running and finished and fills currentTask.
 * start must run before enqueue, because enqueue locks on the worker.
 */
package com.cyvotia.app381412.cache.queue;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class LoadTaskQueue {
    ConcurrentLinkedQueue pending;
    LoadTask currentTask;
    boolean running = false;
    boolean finished = false;
    private LoadQueueThread worker;

    public LoadTaskQueue() {
        pending = new ConcurrentLinkedQueue();
    }

    public final boolean enqueue(LoadRequest loadRequest) {
        synchronized (worker) {
            boolean added = pending.add(loadRequest);
            worker.notifyAll();
            return added;
        }
    }

    public final void start() {
        if (running) {
            synchronized (worker) {
                // Clearing running and the queue under the old worker's monitor and notifying lets
                // that thread leave its wait and exit before a new thread replaces it.
                running = false;
                pending.clear();
                cancelCurrent();
                worker.notifyAll();
            }
        }

        worker = new LoadQueueThread(this);
        worker.setDaemon(true);
        worker.start();
    }

    public final boolean isFinished() {
        return finished;
    }

    public final void cancelCurrent() {
        if (currentTask != null) {
            currentTask.cancel(true);
        }
    }
}
