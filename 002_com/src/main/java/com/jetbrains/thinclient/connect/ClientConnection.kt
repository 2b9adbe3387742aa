package com.jetbrains.thinclient.connect

import com.intellij.platform.split.connection.Y.ClientSessionDescriptor
import com.intellij.platform.split.connection.Y.ClientWireSession
import com.jetbrains.rd.util.lifetime.Lifetime

// What a connection manager works with: the client session, its descriptor and its lifetime
class ClientConnection(
  val lifetime: Lifetime,
  val session: ClientWireSession,
  val sessionDescriptor: ClientSessionDescriptor,
) {
  val pingTracker: ClientWireSession.PingStats get() = session.pingStats
}
