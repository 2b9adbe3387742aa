// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.util.reactive

interface IViewableList<T : Any> : List<T> {
  sealed class Event<T>(val index: Int) {
    class Add<T>(index: Int, val newValue: T) : Event<T>(index)

    class Remove<T>(index: Int, val oldValue: T) : Event<T>(index)

    class Update<T>(index: Int, val oldValue: T, val newValue: T) : Event<T>(index)
  }
}
