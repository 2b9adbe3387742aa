// Stand-in for the host platform, not part of the product.
package com.intellij.util.concurrency;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class AppExecutorUtil {
  private static final ExecutorService ourAppExecutor = Executors.newCachedThreadPool(r -> {
    Thread thread = new Thread(r, "ApplicationImpl pooled thread");
    thread.setDaemon(true);
    return thread;
  });
  private static final ScheduledExecutorService ourScheduledExecutor = Executors.newSingleThreadScheduledExecutor(r -> {
    Thread thread = new Thread(r, "Periodic tasks thread");
    thread.setDaemon(true);
    return thread;
  });

  public static ExecutorService getAppExecutorService() {
    return ourAppExecutor;
  }

  public static ScheduledExecutorService getAppScheduledExecutorService() {
    return ourScheduledExecutor;
  }
}
