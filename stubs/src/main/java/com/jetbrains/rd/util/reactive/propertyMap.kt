// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime

fun <T, R> IPropertyView<T>.map(f: (T) -> R): IPropertyView<R> {
  val source = this
  return object : IPropertyView<R> {
    override val value: R get() = f(source.value)

    override fun advise(lifetime: Lifetime, handler: (R) -> Unit) {
      source.advise(lifetime) { handler(f(it)) }
    }
  }
}
