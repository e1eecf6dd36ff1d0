/*
 * Queues runnables under a lock and, when run, drains them in insertion order, running each one at
 * most once because pop removes it first.
 */
package com.mibelix.ibike.network.oss;

import java.util.ArrayList;
import java.util.List;

public class CallbackGroup implements Runnable {
  private List<Runnable> list = new ArrayList<>();

  public synchronized void add(Runnable runnable) {
    list.add(runnable);
  }

  public synchronized Runnable pop() {
    if (!list.isEmpty()) {
      Runnable runnable = list.get(0);
      list.remove(0);
      return runnable;
    } else {
      return null;
    }
  }

  @Override
  public void run() {
    // Runnables added while this loop is draining are picked up in the same pass.
    Runnable runnable = pop();
    while (runnable != null) {
      runnable.run();
      runnable = pop();
    }
  }
}
