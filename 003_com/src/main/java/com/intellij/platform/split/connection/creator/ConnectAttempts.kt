package com.intellij.platform.split.connection.creator

import com.intellij.platform.split.connection.transport.connect.error.ConnectionException
import com.intellij.platform.split.connection.transport.protocol.frame.FrameSerializer
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicInteger

// The steps a connect attempt takes with the registry.

/** Installs the frame format the session's descriptor names on its transport. */
internal fun TransportCreatorRegistry.Companion.register(registry: TransportCreatorRegistry, logPrefix: String, session: TransportInfo) {
  logger().info(logPrefix + session.name)
  session.activeTransport.install(FrameSerializer.ServiceLocator.create(session.descriptor))
}

/** A session is usable while its transport stays open. */
internal fun TransportCreatorRegistry.Companion.verify(registry: TransportCreatorRegistry, logPrefix: String, session: TransportInfo): Boolean =
  session.transport.isOpen

/** Ends the failed attempt; the future fails once every attempt the registry made has failed. */
internal fun TransportCreatorRegistry.Companion.scheduleRetry(
  retryCounter: AtomicInteger,
  registry: TransportCreatorRegistry,
  future: CompletableFuture<TransportInfo>,
  endpoint: String,
  attempt: Int,
  logPrefix: String,
  peer: Peer,
  connectLifetimeDef: LifetimeDefinition,
) {
  connectLifetimeDef.terminate(true)
  if (retryCounter.incrementAndGet() >= registry.attemptCount && !future.isDone) {
    future.completeExceptionally(ConnectionException(logPrefix + endpoint + " " + peer.name + " " + attempt))
  }
}
