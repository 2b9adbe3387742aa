// Stand-in for the host platform, not part of the product.
package com.intellij.platform.split.connection.config.settings

import kotlin.time.Duration

class ConnectionSettings {
  /** A timeout setting; it holds what was set, no limit until then. */
  class Timeout(var timeout: Duration = Duration.INFINITE)

  object ServiceLocator {
    private val connect = Timeout()
    private val answer = Timeout()

    fun connectTimeout(): Timeout = connect

    fun answerTimeout(): Timeout = answer
  }
}
