// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import java.util.concurrent.CopyOnWriteArrayList

open class Signal<T> : ISource<T> {
  private val handlers = CopyOnWriteArrayList<Pair<Lifetime, (T) -> Unit>>()

  fun fire(value: T) {
    handlers.forEach { (lifetime, handler) -> if (lifetime.isAlive) handler(value) }
  }

  override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
    if (!lifetime.isAlive) return
    val entry = lifetime to handler
    handlers.add(entry)
    lifetime.onTermination { handlers.remove(entry) }
  }
}
