package com.intellij.platform.split.connection.creator

import com.intellij.platform.split.connection.channel.transport.Transport

/**
 * A transport a [TransportCreator] opened: its name, the descriptor of the frame format it speaks and the
 * transport itself. The attempt that brought it is kept once the session is attached.
 */
class TransportInfo(val name: String, val descriptor: String, val transport: Transport) {
  @Volatile
  var attempt: Int = -1
    private set

  /** The transport that answers the handshake; the same one frames go through. */
  val activeTransport: Transport get() = transport

  fun transport(): Transport = transport

  fun attach(attempt: Int) {
    this.attempt = attempt
  }

  override fun toString(): String = name
}
