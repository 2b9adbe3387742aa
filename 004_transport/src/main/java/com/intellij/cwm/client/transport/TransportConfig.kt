package com.intellij.cwm.client.transport

/**
 * Where the lobby server of a [ClientTransport] lives.
 */
interface TransportConfig {
  val serverUrl: String
}
