// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive

open class OptProperty<T : Any>(initialValue: T? = null) : IOptProperty<T> {
  private val handlers = ArrayList<Pair<Lifetime, (T) -> Unit>>()

  private var current: T? = initialValue

  override val valueOrNull: T?
    get() = current

  override fun set(newValue: T) {
    if (current == newValue) return
    current = newValue
    val advised = synchronized(handlers) { handlers.toList() }
    advised.forEach { (lifetime, handler) -> if (lifetime.isAlive) handler(newValue) }
  }

  override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
    if (!lifetime.isAlive) return
    val entry = lifetime to handler
    synchronized(handlers) { handlers.add(entry) }
    lifetime.onTermination { synchronized(handlers) { handlers.remove(entry) } }
    valueOrNull?.let(handler)
  }
}
