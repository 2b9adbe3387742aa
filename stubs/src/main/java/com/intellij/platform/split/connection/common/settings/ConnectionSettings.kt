// Stand-in for the host platform, not part of the product.
package com.intellij.platform.split.connection.common.settings

import kotlin.time.Duration

object ConnectionSettings {
  /** A setting; it holds what was set, "no limit" until then. */
  class Value<T>(@Volatile var value: T)

  val checkInterval: Value<Duration> = Value(Duration.INFINITE)

  val sizeLimit: Value<Long> = Value(Long.MAX_VALUE)
}
