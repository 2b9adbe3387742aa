// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

interface IViewableMap<K : Any, V : Any> : MutableMap<K, V>, ISource<IViewableMap.Event<K, V>> {
  sealed class Event<K, V>(val key: K) {
    class Add<K, V>(key: K, val newValue: V) : Event<K, V>(key)

    class Update<K, V>(key: K, val oldValue: V, val newValue: V) : Event<K, V>(key)

    class Remove<K, V>(key: K, val oldValue: V) : Event<K, V>(key)
  }

  /** Runs [handler] for each entry present or added, under a lifetime that ends when the entry is removed or replaced. */
  fun view(lifetime: Lifetime, handler: (Lifetime, Map.Entry<K, V>) -> Unit) {
    val entryLifetimes = HashMap<K, LifetimeDefinition>()
    advise(lifetime) { event ->
      entryLifetimes.remove(event.key)?.terminate()
      val newValue = when (event) {
        is Event.Add -> event.newValue
        is Event.Update -> event.newValue
        is Event.Remove -> return@advise
      }
      val entryLifetime = lifetime.createNested()
      entryLifetimes[event.key] = entryLifetime
      handler(entryLifetime, java.util.AbstractMap.SimpleImmutableEntry(event.key, newValue))
    }
  }

  fun view(lifetime: Lifetime, handler: (Lifetime, K, V) -> Unit) {
    view(lifetime) { entryLifetime: Lifetime, entry: Map.Entry<K, V> -> handler(entryLifetime, entry.key, entry.value) }
  }
}

/** Mirrors the entries of this map into [target], each converted by [transform], while [lifetime] lasts. */
fun <K : Any, V : Any, T : Any> IViewableMap<K, V>.flowInto(lifetime: Lifetime, target: MutableMap<K, T>, transform: (V) -> T) {
  view(lifetime) { entryLifetime, key, value ->
    val converted = transform(value)
    target[key] = converted
    entryLifetime.onTermination { if (target[key] === converted) target.remove(key) }
  }
}
