// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.application;

import com.intellij.openapi.project.Project;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

public class NonBlockingReadAction<T> {
  private final Callable<? extends T> myComputation;
  private BooleanSupplier myExpired = () -> false;
  private Consumer<? super T> myUiConsumer;

  NonBlockingReadAction(Callable<? extends T> computation) {
    myComputation = computation;
  }

  public NonBlockingReadAction<T> expireWhen(BooleanSupplier expireCondition) {
    BooleanSupplier previous = myExpired;
    myExpired = () -> previous.getAsBoolean() || expireCondition.getAsBoolean();
    return this;
  }

  /**
   * Ignored here, as is inSmartMode: unlike the platform, nothing waits for commits or indexing.
   */
  public NonBlockingReadAction<T> withDocumentsCommitted(Project project) {
    return this;
  }

  public NonBlockingReadAction<T> inSmartMode(Project project) {
    return this;
  }

  public NonBlockingReadAction<T> expireWith(com.intellij.openapi.Disposable parentDisposable) {
    return expireWhen(() -> com.intellij.openapi.util.Disposer.isDisposed(parentDisposable));
  }

  /**
   * The modality is ignored and the consumer runs on the executor's thread inside submit, not on
   * the UI thread as in the platform.
   */
  public NonBlockingReadAction<T> finishOnUiThread(ModalityState modality, Consumer<? super T> uiThreadAction) {
    myUiConsumer = uiThreadAction;
    return this;
  }

  public CompletableFuture<T> submit(Executor backgroundThreadExecutor) {
    CompletableFuture<T> result = new CompletableFuture<>();
    backgroundThreadExecutor.execute(() -> {
      if (myExpired.getAsBoolean()) {
        result.cancel(false);
        return;
      }
      try {
        T value = myComputation.call();
        if (myUiConsumer != null && !myExpired.getAsBoolean()) myUiConsumer.accept(value);
        result.complete(value);
      }
      catch (Throwable t) {
        result.completeExceptionally(t);
      }
    });
    return result;
  }
}
