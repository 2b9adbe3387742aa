// Stand-in for the host platform, not part of the product.
package com.intellij.ui.viewModel.extraction

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project

interface ToolWindowViewModelExtractor {
  val mode: ToolWindowExtractorMode

  fun isApplicable(toolWindowId: String, project: Project): Boolean

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<ToolWindowViewModelExtractor> = ExtensionPointName("com.intellij.toolWindowViewModelExtractor")
  }
}
