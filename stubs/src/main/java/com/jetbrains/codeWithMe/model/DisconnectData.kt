// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.codeWithMe.model

data class DisconnectData(
  val transport: Transport,
  val connectionTimeMs: Long,
  val disconnectReason: String,
  val connectionClientId: String,
)
