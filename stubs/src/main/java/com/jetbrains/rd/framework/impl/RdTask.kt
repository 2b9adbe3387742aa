// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.framework.impl

import java.util.concurrent.CompletableFuture

class RdTask<T> {
  private val result = CompletableFuture<T>()

  fun set(value: T) {
    result.complete(value)
  }

  fun fault(error: Throwable) {
    result.completeExceptionally(error)
  }

  val future: CompletableFuture<T> get() = result

  companion object {
    fun <T> fromResult(value: T): RdTask<T> = RdTask<T>().also { it.set(value) }
  }
}
