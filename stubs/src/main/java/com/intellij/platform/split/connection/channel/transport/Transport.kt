// Stand-in for the host platform, not part of the product.
package com.intellij.platform.split.connection.channel.transport

import com.intellij.platform.split.connection.channel.protocol.frames.ConnectionAnswer
import com.intellij.platform.split.connection.channel.protocol.frames.Frame
import com.intellij.platform.split.connection.transport.protocol.frame.FrameSerializer

interface Transport {
  val isOpen: Boolean

  suspend fun awaitAnswer(): ConnectionAnswer

  fun transmit(frame: Frame)

  fun install(serializer: FrameSerializer)

  fun close()
}
