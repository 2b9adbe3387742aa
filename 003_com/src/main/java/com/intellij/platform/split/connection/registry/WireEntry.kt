package com.intellij.platform.split.connection.registry

import com.intellij.codeWithMe.ClientId
import com.intellij.platform.split.connection.creator.TransportInfo
import com.jetbrains.rd.util.lifetime.Lifetime

/**
 * What [ClientWireRegistry] keeps for a client: the wire's descriptor and [handle], the time (epoch millis) the
 * client was marked disconnected, or null while it is connected.
 */
class WireEntry(val descriptor: WireDescriptor) {
  @Volatile
  var handle: Long? = null

  override fun toString(): String = descriptor.transport.description
}

/** A client's wire as the host hands it to the registry. */
interface WireDescriptor {
  val transport: WireTransport

  val connection: WireConnection

  /** Ends the wire; [removed] is the entry the registry dropped for it, if it still held one. */
  fun terminate(removed: WireEntry?)
}

interface WireTransport {
  val name: String

  val description: String

  /** Bytes buffered on the wire and not yet delivered. */
  val bufferSize: Long

  val transportInfo: TransportInfo?

  fun id(): ClientId
}

interface WireConnection {
  /** Ends when the connection ends; the registry drops the client's entry then. */
  val lifetime: Lifetime
}
