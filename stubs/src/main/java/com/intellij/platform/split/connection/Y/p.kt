// Stand-in for the host platform, not part of the product.
package com.intellij.platform.split.connection.Y

object p : com.intellij.platform.split.connection.Y.h {
  val h: p get() = this
}
