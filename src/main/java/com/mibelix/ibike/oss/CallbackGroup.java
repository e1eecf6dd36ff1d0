/*
 * Queues Runnables and, when run, removes and runs each one once in insertion order; the lock is
 * held only while adding or popping.
 */
package com.mibelix.ibike.oss;

import java.util.ArrayList;
import java.util.List;

public class CallbackGroup implements Runnable {
    private List<Runnable> list = new ArrayList<Runnable>();

    public synchronized void add(Runnable r) {
        list.add(r);
    }

    public synchronized Runnable pop() {
        Runnable r = null;
        if (!list.isEmpty()) {
            r = list.get(0);
            list.remove(0);
        }

        return r;
    }

    @Override
    public void run() {
        // pop is called again on each loop, so callbacks added during the run also execute before
        // it ends.
        for (Runnable r = pop(); r != null; r = pop()) {
            r.run();
        }
    }

}
