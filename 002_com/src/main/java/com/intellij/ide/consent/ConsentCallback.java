package com.intellij.ide.consent;

import java.util.concurrent.CompletableFuture;

/** Completes the future of a consent request when the session answers. */
final class ConsentCallback implements SessionCallback {
  final CompletableFuture future;
  final long key;

  ConsentCallback(CompletableFuture future, long key) {
    this.future = future;
    this.key = key;
  }
}
