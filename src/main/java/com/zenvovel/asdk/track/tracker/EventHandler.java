/*
 * Runs submitted tasks one at a time, in submission order, on a single background thread with an
 * unbounded queue, shared through one lazily created instance. close() shuts the pool down for
 * good, after which executeTask drops tasks with a log line instead of throwing.
 */
package com.zenvovel.asdk.track.tracker;

import android.util.Log;

import com.zenvovel.asdk.core.log.LogUtils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class EventHandler {
    private static final String TAG = "ASDK.EH";

    private ThreadPoolExecutor worker = new ThreadPoolExecutor(
            1, 1, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(), ThreadFactoryUtil.createThreadFactory("EventHandler")
    );

    private static final class InstanceHolder {
        private static final EventHandler INSTANCE = new EventHandler();
    }

    public static EventHandler instance() {
        return InstanceHolder.INSTANCE;
    }

    public void executeTask(Task task) {
        // The null check covers the state left by close(), so tasks sent after closing are ignored
        // rather than rejected.
        if (worker == null || worker.isShutdown() || worker.isTerminated() || worker.isTerminating()) {
            LogUtils.d("worker thread is shutdown .ignored task:" + task.getClass().getSimpleName());
            return;
        }
        worker.execute(task);
    }

    public void close() {
        if (worker != null) {
            worker.shutdown();
            // The counter is checked after each one-second wait: 3, 2 and 1 pass and 0 breaks, so
            // close() waits at most about four seconds for queued tasks before shutdownNow()
            // interrupts whatever remains.
            int waitingCount = 3;
            try {
                while (!worker.isTerminated()) {
                    worker.awaitTermination(1, TimeUnit.SECONDS);
                    if (waitingCount-- <= 0) {
                        break;
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "close worker thread ex", e);
            } finally {
                worker.shutdownNow();
            }
            worker = null;
            LogUtils.i("close EventHandler.");
        }
    }
}
