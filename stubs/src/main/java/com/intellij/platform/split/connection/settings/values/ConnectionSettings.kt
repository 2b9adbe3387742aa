// Stand-in for the host platform, not part of the product.
package com.intellij.platform.split.connection.settings.values

import kotlin.time.Duration

object ConnectionSettings {
  /** A setting's value; it holds what was set, no limit until then. */
  class Value(var value: Duration = Duration.INFINITE)

  class Setting(private val value: Value = Value()) {
    fun current(): Value = value
  }

  val terminationTimeout: Setting = Setting()
}
