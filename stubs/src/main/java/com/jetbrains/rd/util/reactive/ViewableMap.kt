// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import java.util.concurrent.CopyOnWriteArrayList

/** A map that tells its advisers of every key removed through its own methods. */
class ViewableMap<K : Any, V : Any>(private val storage: MutableMap<K, V> = LinkedHashMap()) : MutableMap<K, V> by storage {
  private val removeHandlers = CopyOnWriteArrayList<Pair<Lifetime, (K, V) -> Unit>>()

  fun adviseRemove(lifetime: Lifetime, handler: (K, V) -> Unit) {
    if (!lifetime.isAlive) return
    val entry = lifetime to handler
    removeHandlers.add(entry)
    lifetime.onTermination { removeHandlers.remove(entry) }
  }

  override fun remove(key: K): V? {
    val old = storage.remove(key) ?: return null
    removeHandlers.forEach { (lifetime, handler) -> if (lifetime.isAlive) handler(key, old) }
    return old
  }
}
