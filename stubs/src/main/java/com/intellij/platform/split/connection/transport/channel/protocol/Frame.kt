// Stand-in for the host platform, not part of the product.
package com.intellij.platform.split.connection.transport.channel.protocol

import java.nio.ByteBuffer

interface Frame {
  fun toBuffer(): ByteBuffer
}
