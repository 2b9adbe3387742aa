// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.platform.util

object TreeTraverse {
  fun <T : Any> pathToRoot(node: T, parent: (T) -> T?): Sequence<T> = generateSequence(node, parent)
}
