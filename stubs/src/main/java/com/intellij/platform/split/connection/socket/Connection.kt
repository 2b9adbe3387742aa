// Stand-in for the host platform, not part of the product.
package com.intellij.platform.split.connection.socket

interface Connection {
  val name: String

  fun close()
}
