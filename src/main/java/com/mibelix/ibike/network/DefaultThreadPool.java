/*
 * A lazily created singleton around a fixed-size executor. getInstance builds the pool on its
 * first call, and execute queues each Runnable on it.
 */
package com.mibelix.ibike.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The one pool the app's requests (AsyncHttpGet, AsyncHttpPost, HttpRequest) run on.
 */
public class DefaultThreadPool {

    private static final int POOL_SIZE = 5;
    private static DefaultThreadPool instance;

    private final ExecutorService executor;

    private DefaultThreadPool() {
        // Core and maximum size are both 5 and the queue is unbounded, so at most five tasks run
        // at once and the rest wait instead of being rejected. allowCoreThreadTimeOut lets idle
        // threads end after 30 seconds.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>());
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
    }

    /**
     * synchronized so that two threads making the first call cannot each build a pool.
     */
    public static synchronized DefaultThreadPool getInstance() {
        if (instance == null) {
            instance = new DefaultThreadPool();
        }
        return instance;
    }

    public void execute(Runnable request) {
        executor.execute(request);
    }
}
