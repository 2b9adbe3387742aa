package com.intellij.platform.split.connection.creator

import com.intellij.platform.split.connection.TransportType
import com.jetbrains.rd.util.lifetime.Lifetime

/** The registered transport creators and the connection they race for. */
interface TransportCreators {
  val creators: List<TransportCreator>

  fun register(creator: TransportCreator)

  fun register(creators: List<TransportCreator>)

  fun creatorsOf(transportType: TransportType): List<TransportCreator>

  suspend fun connect(connectionLifetime: Lifetime): TransportInfo
}
