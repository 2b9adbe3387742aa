// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.wm

import com.intellij.openapi.project.Project

/**
 * Unless overridden, lists no ids and reports no window active.
 */
abstract class ToolWindowManager {
  abstract fun getToolWindow(id: String?): ToolWindow?

  open val toolWindowIds: Array<String>
    get() = emptyArray()

  open fun isActiveToolWindow(id: String): Boolean = false

  companion object {
    @JvmStatic
    fun getInstance(project: Project): ToolWindowManager =
      project.getService(ToolWindowManager::class.java) ?: throw IllegalStateException("No tool window manager for " + project.name)
  }
}
