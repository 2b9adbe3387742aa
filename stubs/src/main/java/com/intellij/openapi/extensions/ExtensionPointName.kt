// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.extensions

import java.util.concurrent.CopyOnWriteArrayList

open class ExtensionPointName<T : Any>(val name: String) {
  private val extensions = CopyOnWriteArrayList<T>()

  val extensionList: List<T> get() = extensions.toList()

  fun getExtensions(): Array<Any> = extensions.toArray()

  fun registerExtension(extension: T) {
    extensions.add(extension)
  }

  fun unregisterExtension(extension: T) {
    extensions.remove(extension)
  }

  /**
   * Any throw counts as no match, even cancellation, which the platform rethrows.
   */
  fun findFirstSafe(predicate: (T) -> Boolean): T? = extensions.firstOrNull { runCatching { predicate(it) }.getOrDefault(false) }

  companion object {
    @JvmStatic
    fun <T : Any> create(name: String): ExtensionPointName<T> = ExtensionPointName(name)
  }
}
