/*
 * Runnable base whose final run lowers the current thread to Android background priority and then
 * calls the subclass's runImpl. isInterrupted lets subclasses check the current thread's interrupt
 * flag.
 */
package com.mibelix.ibike.module.stream.journal.service;

import android.os.Process;

public abstract class PhotupThreadRunnable implements Runnable {
   @Override
   public final void run() {
      Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
      runImpl();
   }

   protected boolean isInterrupted() {
      return Thread.currentThread().isInterrupted();
   }

   public abstract void runImpl();
}
