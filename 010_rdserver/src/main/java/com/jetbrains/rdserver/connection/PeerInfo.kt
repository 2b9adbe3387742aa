package com.jetbrains.rdserver.connection

/** Who asks to connect: the name the peer gives and the key that identifies it. */
class PeerInfo(private val name: String, private val key: String) {
  fun peerName(): String = name

  fun peerKey(): String = key
}
