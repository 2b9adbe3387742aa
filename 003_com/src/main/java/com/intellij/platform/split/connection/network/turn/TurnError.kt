package com.intellij.platform.split.connection.network.turn

/**
 * Represents a general error with TURN service.
 */
internal class TurnError(message: String?, cause: Throwable? = null) : Error(message, cause)
