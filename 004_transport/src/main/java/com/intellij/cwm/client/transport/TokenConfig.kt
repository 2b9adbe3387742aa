package com.intellij.cwm.client.transport

/**
 * A transport that talks to the lobby server with an issued token pair.
 */
class TokenConfig(
  override val serverUrl: String,
  val token: String,
  val clientId: String,
) : BaseConfig(), TransportConfig
