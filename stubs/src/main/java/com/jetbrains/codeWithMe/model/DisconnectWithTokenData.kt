// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.codeWithMe.model

data class DisconnectWithTokenData(
  val token: String,
  val clientId: String,
  val transport: Transport,
  val connectionTimeMs: Long,
  val disconnectReason: String,
  val connectionClientId: String,
  val disconnectedClientMoniker: StringValue?,
  val disconnectedUserSubject: StringValue?,
)
