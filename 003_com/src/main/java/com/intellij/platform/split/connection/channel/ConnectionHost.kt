package com.intellij.platform.split.connection.channel

import com.intellij.platform.split.connection.transport.channel.protocol.ConnectionAnswer
import com.intellij.platform.split.connection.transport.channel.protocol.Frame
import com.jetbrains.rd.util.lifetime.Lifetime

/** A frame connection: handlers are subscribed first, then [start] delivers the frames and errors read. */
interface ConnectionHost {
  fun subscribe(lifetime: Lifetime, filter: (Frame) -> Boolean, handler: (Frame) -> Unit)

  fun subscribeErrors(lifetime: Lifetime, handler: (Throwable) -> Unit)

  fun start()

  fun close()

  suspend fun receive(): ConnectionAnswer

  fun sendFrame2(frame: Frame)
}
