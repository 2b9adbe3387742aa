package com.jetbrains.thinclient.connect

import com.intellij.remoteDev.util.LocalUserSettings

// The parameters the client sends to the host in its handshake
internal object HandshakeParametersProvider {
  class HandshakeParameters(private val values: Map<String, String>) {
    fun v(): Map<String, String> = values
  }

  fun parameters(): HandshakeParameters {
    val values = LinkedHashMap<String, String>()
    LocalUserSettings.userName?.let { values["userName"] = it }
    values["clientInfo"] = ClientInfo.describe()
    return HandshakeParameters(values)
  }
}
