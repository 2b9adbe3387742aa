// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LowMemoryWatcher {
  private static final List<LowMemoryWatcher> ourWatchers = new CopyOnWriteArrayList<>();
  private final Runnable myRunnable;

  private LowMemoryWatcher(Runnable runnable) {
    myRunnable = runnable;
  }

  public static LowMemoryWatcher register(Runnable runnable) {
    LowMemoryWatcher watcher = new LowMemoryWatcher(runnable);
    ourWatchers.add(watcher);
    return watcher;
  }

  /** The host calls this when memory runs low; it runs every registered watcher. */
  public static void onLowMemorySignalReceived() {
    for (LowMemoryWatcher watcher : ourWatchers) {
      watcher.myRunnable.run();
    }
  }

  public void stop() {
    ourWatchers.remove(this);
  }
}
