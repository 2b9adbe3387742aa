// Stand-in for the host platform, not part of the product.
package com.intellij.platform.split.connection.transport.channel.protocol

import java.nio.ByteBuffer

/** The frame format is the host's: this stand-in reads no frame from the bytes. */
object FrameSerializer {
  fun deserialize(buffer: ByteBuffer): Frame? = null
}
