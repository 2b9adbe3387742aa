// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.util.registry

interface RegistryValueListener {
  fun afterValueChanged(value: RegistryValue) {}
}
