// Stand-in for the host platform, not part of the product.
package com.jetbrains.thinclient.connection.handler

import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.thinclient.connection.ConnectionCode
import kotlinx.coroutines.CoroutineScope

abstract class ConnectionStateHandlerBase(protected val scope: CoroutineScope) {
  abstract fun sessionId(): String

  abstract suspend fun onConnectionStateChanged(state: ConnectionStateKind)

  /** Hands the new state to [onConnectionStateChanged]. */
  suspend fun updateConnectionState(state: ConnectionStateKind) {
    onConnectionStateChanged(state)
  }

  /** The host ends the session here; the stand-in does nothing. */
  open fun terminate(exitCode: Int) {
  }

  fun connectionCodeOf(exitCode: Int): ConnectionCode =
    ConnectionCode.entries.firstOrNull { it.exitCode() == exitCode } ?: throw IllegalArgumentException("Unknown exit code " + exitCode)
}
