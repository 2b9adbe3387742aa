// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.framework

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import java.util.concurrent.Executors

/**
 * Its isActive stays false even on its own thread, unlike rd's schedulers.
 */
fun createBackgroundScheduler(lifetime: Lifetime, id: String): IScheduler {
  val executor = Executors.newSingleThreadExecutor { Thread(it, id).apply { isDaemon = true } }
  lifetime.onTermination { executor.shutdown() }
  return object : IScheduler {
    override val isActive: Boolean get() = false

    override fun queue(action: () -> Unit) {
      executor.execute(action)
    }
  }
}
