package com.jetbrains.rdserver.connection

import com.intellij.platform.split.connection.Y.Y.h.N
import com.intellij.platform.split.connection.Y.y
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rdserver.connection2.ClientConnection
import com.jetbrains.rdserver.connection2.ConnectionState
import java.util.concurrent.CompletableFuture

/** Takes over a connection once it is established and decides whether the peer may join. */
interface ConfirmationHandler {
  fun handleConnection(lifetime: Lifetime, connection: N, scheduler: IScheduler, isSecure: Boolean)

  /** Asks (once per peer) whether [peerName] may join over [wire]; the decision completes [result]. */
  fun askForConfirmationIfNeeded(peerName: String, peerInfo: PeerInfo, wire: y, result: CompletableFuture<ConnectionState>)

  /** Called when a peer's connection ends, whether or not it was accepted. */
  fun onConnectionTerminated(connection: ClientConnection)
}
