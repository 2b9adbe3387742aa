// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive

open class Property<T>(initialValue: T) : IProperty<T> {
  private val handlers = ArrayList<Pair<Lifetime, (T) -> Unit>>()

  /** Fires each new value set after creation. */
  val change: Signal<T> = Signal()

  override var value: T = initialValue
    set(newValue) {
      if (field == newValue) return
      field = newValue
      change.fire(newValue)
      val current = synchronized(handlers) { handlers.toList() }
      current.forEach { (lifetime, handler) -> if (lifetime.isAlive) handler(newValue) }
    }

  override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
    if (!lifetime.isAlive) return
    val entry = lifetime to handler
    synchronized(handlers) { handlers.add(entry) }
    lifetime.onTermination { synchronized(handlers) { handlers.remove(entry) } }
    handler(value)
  }
}
