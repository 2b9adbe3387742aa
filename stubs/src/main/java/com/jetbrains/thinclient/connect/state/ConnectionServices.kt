// Stand-in for the host platform, not part of the product.
package com.jetbrains.thinclient.connect.state

import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object ConnectionServices {
  class ConnectionState {
    private val current = MutableStateFlow<ConnectionStateKind>(ConnectionStateKind.NotConnected)

    val state: StateFlow<ConnectionStateKind> get() = current

    fun update(kind: ConnectionStateKind) {
      current.value = kind
    }
  }

  val connectionState: ConnectionState = ConnectionState()
}
