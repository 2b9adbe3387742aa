// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.util.registry

import java.util.concurrent.ConcurrentHashMap

/**
 * Values exist only once set through setValue; an unset key gives false from is and an empty
 * string from stringValue, where the platform throws for a key it does not define.
 */
object Registry {
  private val values = ConcurrentHashMap<String, String>()

  private val listeners = ConcurrentHashMap<String, MutableList<Pair<RegistryValue, RegistryValueListener>>>()

  @JvmStatic
  fun setValue(key: String, value: String) {
    values[key] = value
    listeners[key]?.toList()?.forEach { (registryValue, listener) -> listener.afterValueChanged(registryValue) }
  }

  internal fun addListener(key: String, value: RegistryValue, listener: RegistryValueListener, parentDisposable: com.intellij.openapi.Disposable) {
    val entry = value to listener
    listeners.computeIfAbsent(key) { java.util.concurrent.CopyOnWriteArrayList() }.add(entry)
    com.intellij.openapi.util.Disposer.register(parentDisposable) { listeners[key]?.remove(entry) }
  }

  @JvmStatic
  fun `is`(key: String): Boolean = values[key]?.toBoolean() ?: false

  @JvmStatic
  fun `is`(key: String, defaultValue: Boolean): Boolean = values[key]?.toBoolean() ?: defaultValue

  @JvmStatic
  fun stringValue(key: String): String = values[key] ?: ""

  @JvmStatic
  fun get(key: String): RegistryValue = RegistryValue(key)

  @JvmStatic
  fun intValue(key: String, defaultValue: Int): Int = values[key]?.toIntOrNull() ?: defaultValue

  @JvmStatic
  fun intValue(key: String, defaultValue: Int, minValue: Int, maxValue: Int): Int =
    intValue(key, defaultValue).coerceIn(minValue, maxValue)
}
