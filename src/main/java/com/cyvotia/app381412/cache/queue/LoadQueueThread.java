package com.cyvotia.app381412.cache.queue;

import com.cyvotia.app381412.error.ErrorReporter;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * Single worker that drains the owning queue's pending requests one at a time, waiting for each
 * task to finish before polling the next.
 */
final class LoadQueueThread extends Thread {
    private LoadTaskQueue queue;

    public LoadQueueThread(LoadTaskQueue queue) {
        super("CacheableLoadDataTaskQueue");
        this.queue = queue;
    }

    @Override
    public final void run() {
        // The flags live on the queue so that LoadTaskQueue.start can stop this thread and
        // isFinished can report when it has exited.
        queue.running = true;
        queue.finished = false;

        while (queue.running) {
            while (!queue.pending.isEmpty()) {
                LoadRequest item = (LoadRequest) queue.pending.poll();
                queue.currentTask = new LoadTask();
                queue.currentTask.execute(new LoadRequest[]{item});

                try {
                    // Blocks until the load task completes, so loads never overlap.
                    queue.currentTask.get();
                }
                catch (InterruptedException e) {
                    // we don't really care if they interrupt it
                }
                catch (CancellationException e) {
                    // or if they cancel it
                }
                catch (ExecutionException e) {
                    // but anything else is not okay
                    ErrorReporter.report(e);
                }
                catch (Exception e) {
                    // but anything else is not okay
                    ErrorReporter.report(e);
                }
            }

            if (queue.running) {
                synchronized (this) {
                    // Rechecked under the lock because start clears running and enqueue adds and
                    // notifies while holding this same monitor, so neither a stop request nor a
                    // new request is slept through.
                    if (queue.running && queue.pending.isEmpty()) {
                        try {
                            this.wait();
                        }
                        catch (InterruptedException e) {
                        }
                    }
                }
            }
        }

        // Lets LoadingCache detect the exited worker and start a new one.
        queue.finished = true;
    }
}
