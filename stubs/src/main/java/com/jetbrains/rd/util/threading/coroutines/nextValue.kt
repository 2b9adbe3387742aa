// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.util.threading.coroutines

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.ISource
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** Suspends until the source gives a value that meets [condition], and returns it. */
suspend fun <T> ISource<T>.nextValue(condition: (T) -> Boolean): T = suspendCancellableCoroutine { continuation ->
  val lifetime = Lifetime.Eternal.createNested()
  continuation.invokeOnCancellation { lifetime.terminate() }
  advise(lifetime) { value ->
    if (condition(value) && continuation.isActive) {
      lifetime.terminate()
      continuation.resume(value)
    }
  }
}
