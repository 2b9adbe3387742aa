/*
 * Supplies one shared logger, keyed to the RdServerHost class.
 */
package com.jetbrains.rdserver.connection

import com.intellij.openapi.diagnostic.Logger

object LoggerHolder {
  val log: Logger = Logger.getInstance(RdServerHost::class.java)
}
