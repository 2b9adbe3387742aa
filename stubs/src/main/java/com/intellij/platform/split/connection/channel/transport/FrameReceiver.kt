// Stand-in for the host platform, not part of the product.
package com.intellij.platform.split.connection.channel.transport

interface FrameReceiver {
  val name: String
}
