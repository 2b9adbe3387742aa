// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.util.registry

import java.awt.Color

/**
 * Unset keys read as false or 0; the platform throws.
 */
class RegistryValue(val key: String) {
  fun addListener(listener: RegistryValueListener, parentDisposable: com.intellij.openapi.Disposable) {
    Registry.addListener(key, this, listener, parentDisposable)
  }

  fun asBoolean(): Boolean = Registry.`is`(key)

  fun asInteger(): Int = Registry.intValue(key, 0)

  fun asColor(defaultValue: Color): Color =
    Registry.stringValue(key).takeIf { it.isNotEmpty() }?.let { runCatching { Color.decode(it) }.getOrNull() } ?: defaultValue
}
