package com.intellij.platform.split.connection.creator

import com.jetbrains.rd.util.lifetime.LifetimeDefinition

/** The other side a connect attempt opens a session to; null when it offered none. */
interface Peer {
  val name: String

  suspend fun open(lifetime: LifetimeDefinition): TransportInfo?
}
