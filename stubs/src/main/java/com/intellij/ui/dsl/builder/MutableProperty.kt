// Stand-in for the host platform, not part of the product.
package com.intellij.ui.dsl.builder

interface MutableProperty<T> {
  fun get(): T

  fun set(value: T)
}
