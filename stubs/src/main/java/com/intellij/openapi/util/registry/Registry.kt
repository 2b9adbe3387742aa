// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.util.registry

import java.util.concurrent.ConcurrentHashMap

object Registry {
  private val values = ConcurrentHashMap<String, String>()

  @JvmStatic
  fun setValue(key: String, value: String) {
    values[key] = value
  }

  @JvmStatic
  fun `is`(key: String): Boolean = values[key]?.toBoolean() ?: false

  @JvmStatic
  fun `is`(key: String, defaultValue: Boolean): Boolean = values[key]?.toBoolean() ?: defaultValue

  @JvmStatic
  fun stringValue(key: String): String = values[key] ?: ""

  @JvmStatic
  fun intValue(key: String, defaultValue: Int): Int = values[key]?.toIntOrNull() ?: defaultValue

  @JvmStatic
  fun intValue(key: String, defaultValue: Int, minValue: Int, maxValue: Int): Int =
    intValue(key, defaultValue).coerceIn(minValue, maxValue)
}
