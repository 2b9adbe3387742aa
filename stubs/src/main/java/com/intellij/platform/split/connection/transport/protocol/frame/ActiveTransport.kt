// Stand-in for the host platform, not part of the product.
package com.intellij.platform.split.connection.transport.protocol.frame

interface ActiveTransport {
  val isActive: Boolean
}
