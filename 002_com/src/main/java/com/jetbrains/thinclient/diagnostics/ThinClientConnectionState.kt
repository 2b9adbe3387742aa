package com.jetbrains.thinclient.diagnostics

// Holds a token for the current connection to the host; null while the client is not connected
internal object ThinClientConnectionState {
  @Volatile
  private var token: Any? = null

  fun stateToken(): Any? = token

  fun setStateToken(value: Any?) {
    token = value
  }
}
