// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.extensions

import com.intellij.openapi.project.Project
import java.util.concurrent.CopyOnWriteArrayList

class ProjectExtensionPointName<T : Any>(val name: String) {
  private val extensions = CopyOnWriteArrayList<T>()

  fun getExtensions(project: Project): List<T> = extensions.toList()

  fun registerExtension(extension: T) {
    extensions.add(extension)
  }

  fun unregisterExtension(extension: T) {
    extensions.remove(extension)
  }
}
