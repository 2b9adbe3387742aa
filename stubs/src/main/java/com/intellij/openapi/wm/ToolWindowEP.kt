// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.wm

import com.intellij.openapi.extensions.ExtensionPointName

class ToolWindowEP(val id: String, private val factory: ToolWindowFactory) {
  fun getToolWindowFactory(): ToolWindowFactory = factory

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<ToolWindowEP> = ExtensionPointName("com.intellij.toolWindow")
  }
}
