// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.util.reactive

interface IPropertyView<out T> : ISource<T> {
  val value: T
}
