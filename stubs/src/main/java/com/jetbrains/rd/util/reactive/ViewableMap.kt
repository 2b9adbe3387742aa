// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import java.util.concurrent.CopyOnWriteArrayList

/** A map that tells its advisers of every key added, replaced or removed through its own methods. */
class ViewableMap<K : Any, V : Any>(private val storage: MutableMap<K, V> = LinkedHashMap()) : IViewableMap<K, V>, MutableMap<K, V> by storage {
  private val removeHandlers = CopyOnWriteArrayList<Pair<Lifetime, (K, V) -> Unit>>()
  private val handlers = CopyOnWriteArrayList<Pair<Lifetime, (IViewableMap.Event<K, V>) -> Unit>>()

  /** The handler first sees the present entries as additions, then every change. */
  override fun advise(lifetime: Lifetime, handler: (IViewableMap.Event<K, V>) -> Unit) {
    if (!lifetime.isAlive) return
    val entry = lifetime to handler
    handlers.add(entry)
    lifetime.onTermination { handlers.remove(entry) }
    storage.entries.toList().forEach { (key, value) -> handler(IViewableMap.Event.Add(key, value)) }
  }

  private fun fire(event: IViewableMap.Event<K, V>) {
    handlers.forEach { (lifetime, handler) -> if (lifetime.isAlive) handler(event) }
  }

  override fun put(key: K, value: V): V? {
    val old = storage.put(key, value)
    if (old == null) fire(IViewableMap.Event.Add(key, value))
    else if (old != value) fire(IViewableMap.Event.Update(key, old, value))
    return old
  }

  override fun putAll(from: Map<out K, V>) {
    from.forEach { (key, value) -> put(key, value) }
  }

  fun adviseRemove(lifetime: Lifetime, handler: (K, V) -> Unit) {
    if (!lifetime.isAlive) return
    val entry = lifetime to handler
    removeHandlers.add(entry)
    lifetime.onTermination { removeHandlers.remove(entry) }
  }

  override fun remove(key: K): V? {
    val old = storage.remove(key) ?: return null
    fire(IViewableMap.Event.Remove(key, old))
    removeHandlers.forEach { (lifetime, handler) -> if (lifetime.isAlive) handler(key, old) }
    return old
  }
}
