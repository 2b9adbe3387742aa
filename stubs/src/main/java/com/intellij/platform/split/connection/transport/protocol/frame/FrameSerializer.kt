// Stand-in for the host platform, not part of the product.
package com.intellij.platform.split.connection.transport.protocol.frame

class FrameSerializer(val descriptor: String) {
  object ServiceLocator {
    fun create(descriptor: String): FrameSerializer = FrameSerializer(descriptor)
  }
}
