// Stand-in for the host platform, not part of the product.
package com.intellij.platform.split.connection.Y

object x : com.intellij.platform.split.connection.Y.h {
  val h: x get() = this
}
