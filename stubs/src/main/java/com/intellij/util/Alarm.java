// Stand-in for the host platform, not part of the product.
package com.intellij.util;

import com.intellij.openapi.Disposable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import javax.swing.SwingUtilities;

public class Alarm {
  private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
    Thread thread = new Thread(r, "Alarm");
    thread.setDaemon(true);
    return thread;
  });

  public Alarm(Disposable parent) {
  }

  public void addRequest(Runnable request, long delayMillis) {
    TIMER.schedule(() -> SwingUtilities.invokeLater(request), delayMillis, TimeUnit.MILLISECONDS);
  }

  public void addRequest(Runnable request, int delayMillis, com.intellij.openapi.application.ModalityState modalityState) {
    addRequest(request, (long)delayMillis);
  }

  private volatile boolean disposed;

  /**
   * Only sets the flag; requests already scheduled still run, unlike the platform Alarm, which
   * cancels pending requests on dispose.
   */
  public void dispose() {
    disposed = true;
  }

  public boolean isDisposed() {
    return disposed;
  }
}
