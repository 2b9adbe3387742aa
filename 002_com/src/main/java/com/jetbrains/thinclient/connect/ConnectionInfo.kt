package com.jetbrains.thinclient.connect

import java.net.URI

// The host link the client connects to
data class ConnectionInfo(val link: URI) {
  fun uri(): URI = link
}

// The reconnect loop's name for the connection info it follows
typealias ConnectionTarget = ConnectionInfo
