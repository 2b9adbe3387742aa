// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.codeWithMe.model

data class ConnectWithTokenData(
  val token: String,
  val clientId: String,
  val transport: Transport,
  val connectionClientId: String,
  val connectedClientMoniker: StringValue?,
  val connectedUserSubject: StringValue?,
)
