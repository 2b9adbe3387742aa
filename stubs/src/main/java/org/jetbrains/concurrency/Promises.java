// Stand-in for the host platform, not part of the product.
package org.jetbrains.concurrency;

import java.util.concurrent.CancellationException;

/**
 * Builds AsyncPromise instances that are already settled, so handlers attached later run at once.
 */
public final class Promises {
  private Promises() {
  }

  public static <T> Promise<T> cancelledPromise() {
    AsyncPromise<T> promise = new AsyncPromise<>();
    promise.setError(new CancellationException());
    return promise;
  }

  public static <T> Promise<T> rejectedPromise(String error) {
    AsyncPromise<T> promise = new AsyncPromise<>();
    promise.setError(new IllegalStateException(error));
    return promise;
  }

  public static <T> Promise<T> resolvedPromise(T value) {
    AsyncPromise<T> promise = new AsyncPromise<>();
    promise.setResult(value);
    return promise;
  }
}
