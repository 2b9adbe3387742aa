// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.util.reactive

interface IOptPropertyView<out T : Any> : ISource<T> {
  val valueOrNull: T?
}
