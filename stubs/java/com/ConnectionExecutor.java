// Stand-in for the Play services connection executor: runs connection steps on a background thread.
package com;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Runs connection work in order on one shared daemon thread, off the caller's thread. */
public final class ConnectionExecutor {

    private static final ExecutorService INSTANCE = new ThreadPoolExecutor(
            1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "ConnectionExecutor");
                    thread.setDaemon(true);
                    return thread;
                }
            });

    static {
        ((ThreadPoolExecutor) INSTANCE).allowCoreThreadTimeOut(true);
    }

    private ConnectionExecutor() {
    }

    public static ExecutorService getInstance() {
        return INSTANCE;
    }
}
