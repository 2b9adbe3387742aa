package com.intellij.platform.split.connection.network.quic

/** A STUN or TURN server address; without a port the protocol's default port is used. */
data class StunTurnUrl(val protocol: Protocol, val host: String, val port: Int? = null) {
  enum class Protocol { STUN, TURN }

  val portNotNull: Int
    get() = port ?: DEFAULT_PORT

  private companion object {
    const val DEFAULT_PORT = 3478
  }
}
