// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.util.reactive

fun <T : Any> IPropertyView<T?>.valueOrDefault(default: T): T = value ?: default

fun <T : Any> IOptPropertyView<T>.valueOrDefault(default: T): T = valueOrNull ?: default
