// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.application;

import java.util.concurrent.Callable;

public final class ReadAction {
  public static <T> NonBlockingReadAction<T> nonBlocking(Callable<? extends T> task) {
    return new NonBlockingReadAction<>(task);
  }

  public static NonBlockingReadAction<Void> nonBlocking(Runnable task) {
    return new NonBlockingReadAction<>(() -> {
      task.run();
      return null;
    });
  }
}
