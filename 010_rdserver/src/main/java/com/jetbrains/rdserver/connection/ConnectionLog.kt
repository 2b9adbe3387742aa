package com.jetbrains.rdserver.connection

import com.intellij.openapi.diagnostic.Logger

/** The log of client connections. */
internal object ConnectionLog {
  private val logger = Logger.getInstance(ConnectionLog::class.java)

  fun log(): Logger = logger
}
