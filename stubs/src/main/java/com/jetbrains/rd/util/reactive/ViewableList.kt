// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import java.util.concurrent.CopyOnWriteArrayList

/** A list that tells its advisers of every element added, removed or replaced through its own methods. */
class ViewableList<T : Any>(private val storage: MutableList<T> = ArrayList()) : IViewableList<T>, MutableList<T> by storage {
  private val handlers = CopyOnWriteArrayList<Pair<Lifetime, (IViewableList.Event<T>) -> Unit>>()

  /** The handler first sees the present elements as additions, then every change. */
  fun advise(lifetime: Lifetime, handler: (IViewableList.Event<T>) -> Unit) {
    if (!lifetime.isAlive) return
    val entry = lifetime to handler
    handlers.add(entry)
    lifetime.onTermination { handlers.remove(entry) }
    storage.toList().forEachIndexed { index, element -> handler(IViewableList.Event.Add(index, element)) }
  }

  private fun fire(event: IViewableList.Event<T>) {
    handlers.forEach { (lifetime, handler) -> if (lifetime.isAlive) handler(event) }
  }

  override fun add(element: T): Boolean {
    storage.add(element)
    fire(IViewableList.Event.Add(storage.size - 1, element))
    return true
  }

  override fun add(index: Int, element: T) {
    storage.add(index, element)
    fire(IViewableList.Event.Add(index, element))
  }

  override fun addAll(elements: Collection<T>): Boolean {
    elements.forEach { add(it) }
    return elements.isNotEmpty()
  }

  override fun addAll(index: Int, elements: Collection<T>): Boolean {
    elements.forEachIndexed { offset, element -> add(index + offset, element) }
    return elements.isNotEmpty()
  }

  override fun removeAt(index: Int): T {
    val old = storage.removeAt(index)
    fire(IViewableList.Event.Remove(index, old))
    return old
  }

  override fun remove(element: T): Boolean {
    val index = storage.indexOf(element)
    if (index < 0) return false
    removeAt(index)
    return true
  }

  override fun removeAll(elements: Collection<T>): Boolean = removeIf { it in elements }

  override fun retainAll(elements: Collection<T>): Boolean = removeIf { it !in elements }

  private fun removeIf(predicate: (T) -> Boolean): Boolean {
    var changed = false
    for (index in storage.indices.reversed()) {
      if (predicate(storage[index])) {
        removeAt(index)
        changed = true
      }
    }
    return changed
  }

  override fun set(index: Int, element: T): T {
    val old = storage.set(index, element)
    fire(IViewableList.Event.Update(index, old, element))
    return old
  }

  override fun clear() {
    for (index in storage.indices.reversed()) removeAt(index)
  }
}
