package com.jetbrains.thinclient.connect2

// Starts the client's session with a host; the connection flow hands one out for a link it can follow
sealed interface Connector : ConnectionResult {
  val clientId: String

  suspend fun start()
}
