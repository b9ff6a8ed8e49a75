package com.zenbefen.android.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Background threads: a cached pool, a shared scheduled pool for delayed tasks, and a pool of
 * its own for each repeating task.
 */
public class ThreadPoolUtil {

    private static final ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
    private static final ScheduledExecutorService scheduledThreadPool = Executors.newScheduledThreadPool(2);

    public static void executeCachedThread(Runnable runnable) {
        cachedThreadPool.execute(runnable);
    }

    /** Runs after the delay in milliseconds. */
    public static void executeScheduledThread(Runnable runnable, long delay) {
        scheduledThreadPool.schedule(runnable, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs after initialDelay and then every period (milliseconds) until the returned pool is
     * released.
     */
    public static ScheduledExecutorService executeScheduleAtFixedRate(Runnable runnable, long initialDelay, long period) {
        ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
        service.scheduleAtFixedRate(runnable, initialDelay, period, TimeUnit.MILLISECONDS);
        return service;
    }

    public static void releaseThreadPool(ExecutorService service) {
        if (service != null && !service.isShutdown()) {
            service.shutdownNow();
        }
    }
}
