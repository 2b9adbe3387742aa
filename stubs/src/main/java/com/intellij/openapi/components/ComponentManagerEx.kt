// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.components

interface ComponentManagerEx : ComponentManager {
  suspend fun <T : Any> getServiceAsync(keyClass: Class<T>): T =
    getService(keyClass) ?: throw IllegalStateException("Cannot find service " + keyClass.name)
}
