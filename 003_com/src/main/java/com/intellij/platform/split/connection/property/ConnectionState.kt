package com.intellij.platform.split.connection.property

import com.intellij.platform.split.connection.ConnectionDeclineReason

/**
 * The state a connection is in, as kept by [LockedProperty]: it starts connecting, may connect,
 * wait (pending), be declined or closed; only a reset brings it back to connecting.
 */
sealed interface ConnectionState

object ConnectingState : ConnectionState

object ConnectedState : ConnectionState

object PendingState : ConnectionState

object ClosedState : ConnectionState

data class ConnectionDecline(val reason: ConnectionDeclineReason) : ConnectionState
