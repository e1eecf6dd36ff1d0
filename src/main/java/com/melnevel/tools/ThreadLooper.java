/*
 * Runs a daemon thread that sleeps tickMillis, then reports whole elapsed seconds to the callback.
 * The volatile thread field is the run token: a looper keeps going only while it is the thread
 * stored there, so stop, by clearing it, ends the looper without joining it.
 */
package com.melnevel.tools;

/**
 * Ticks once a second on its own thread, telling the callback the whole seconds since start or the
 * last reset. stop ends the thread; start after stop begins a new one.
 */
public class ThreadLooper {

    public interface ThreadLooperCallback {
        void onTicked(int elapsedSeconds);
    }

    private ThreadLooperCallback threadLooperCallback;
    private volatile Thread thread;
    private volatile long startTime = System.currentTimeMillis();
    private long tickMillis = 1000;

    public void setThreadLooperCallback(ThreadLooperCallback threadLooperCallback) {
        this.threadLooperCallback = threadLooperCallback;
    }

    public void reset() {
        startTime = System.currentTimeMillis();
    }

    public synchronized void start() {
        if (thread != null) {
            return;
        }
        startTime = System.currentTimeMillis();
        final Thread looper = new Thread(new Runnable() {
            @Override
            public void run() {
                while (thread == Thread.currentThread()) {
                    try {
                        Thread.sleep(tickMillis);
                    } catch (InterruptedException e) {
                        return;
                    }
                    ThreadLooperCallback callback = threadLooperCallback;
                    // Checked again after the sleep so a stop during the sleep gives no further
                    // tick; the callback is read once so it cannot change between the null check
                    // and the call.
                    if (callback != null && thread == Thread.currentThread()) {
                        // Seconds come from the clock, not from counting ticks, truncated: 2999 ms
                        // gives 2.
                        callback.onTicked((int) ((System.currentTimeMillis() - startTime) / 1000));
                    }
                }
            }
        }, "ThreadLooper");
        looper.setDaemon(true);
        thread = looper;
        looper.start();
    }

    public synchronized void stop() {
        Thread looper = thread;
        thread = null;
        // Called from the looper itself, such as inside onTicked, stop skips the interrupt, and
        // the cleared field ends its loop at the next check.
        if (looper != null && looper != Thread.currentThread()) {
            looper.interrupt();
        }
    }
}
