// Stand-in for the host platform, not part of the product.
package org.jetbrains.concurrency;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

/**
 * Wraps a CompletableFuture, so only the first setResult or setError counts and later calls return
 * false.
 */
public class AsyncPromise<T> implements Promise<T> {
  private final CompletableFuture<T> future = new CompletableFuture<>();

  public boolean setResult(T result) {
    return future.complete(result);
  }

  public boolean setError(Throwable error) {
    return future.completeExceptionally(error);
  }

  @Override
  public Promise<T> onSuccess(Consumer<? super T> handler) {
    future.thenAccept(handler);
    return this;
  }

  @Override
  public Promise<T> onError(Consumer<? super Throwable> handler) {
    future.exceptionally(error -> {
      handler.accept(error);
      return null;
    });
    return this;
  }
}
