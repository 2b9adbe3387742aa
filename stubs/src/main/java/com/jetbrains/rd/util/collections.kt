// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.util

import com.jetbrains.rd.util.lifetime.Lifetime

/** Adds [value] unless present, and removes it again when [lifetime] ends. */
fun <T> MutableCollection<T>.addUnique(lifetime: Lifetime, value: T) {
  if (contains(value)) return
  add(value)
  lifetime.onTermination { remove(value) }
}
