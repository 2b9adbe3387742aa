// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.wm.impl

import com.intellij.openapi.wm.ToolWindowManager

abstract class ToolWindowManagerImpl : ToolWindowManager() {
  abstract fun activateToolWindow(id: String, runnable: Runnable?, autoFocusContents: Boolean)

  abstract fun showToolWindow(id: String)

  abstract fun hideToolWindow(id: String, hideSide: Boolean)

  abstract fun unregisterToolWindow(id: String)
}
