package com.intellij.platform.split.connection.creator

import com.intellij.openapi.diagnostic.Logger

/** The logger the transport creators write to. */
internal object TransportLogging {
  private val LOG = Logger.getInstance(TransportCreatorRegistry::class.java)

  fun logger(): Logger = LOG
}

internal fun logger(): Logger = TransportLogging.logger()
