package com.intellij.platform.split.connection.creator

import com.intellij.platform.split.connection.TransportType
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

/** Opens transports of one type; null when it could not open one. */
interface TransportCreator {
  val transportType: TransportType
  val name: String

  suspend fun create(lifetime: LifetimeDefinition): TransportInfo?
}
