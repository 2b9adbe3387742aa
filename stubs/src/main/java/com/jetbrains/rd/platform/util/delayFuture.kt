// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.platform.util

import java.time.Duration
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

fun delayFuture(delay: Duration): CompletableFuture<Unit> {
  val future = CompletableFuture<Unit>()
  CompletableFuture.delayedExecutor(delay.toMillis(), TimeUnit.MILLISECONDS).execute { future.complete(Unit) }
  return future
}
