// Stand-in for the host platform, not part of the product.
package com.jetbrains.thinclient.connect.retry

import kotlin.time.Duration

/** The delays between connection attempts, as the host sets them; the last one repeats. */
class RetryDelays(private val delays: List<Duration>) {
  fun schedule(): Iterator<Duration> = iterator {
    for (delay in delays) yield(delay)
    val last = delays.lastOrNull() ?: return@iterator
    while (true) yield(last)
  }

  companion object {
    /** No delays are set here, so a retry waits without end. */
    @Volatile
    var instance: RetryDelays = RetryDelays(listOf(Duration.INFINITE))
  }
}
