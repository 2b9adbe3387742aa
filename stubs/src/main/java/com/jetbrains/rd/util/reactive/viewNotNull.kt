// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes

/** Hands [handler] each non-null value with a lifetime that ends when the value changes. */
fun <T : Any> IPropertyView<T?>.viewNotNull(lifetime: Lifetime, handler: (Lifetime, T) -> Unit) {
  val lifetimes = SequentialLifetimes(lifetime)
  advise(lifetime) { value ->
    if (value == null) lifetimes.terminateCurrent()
    else handler(lifetimes.next(), value)
  }
}
