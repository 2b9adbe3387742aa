// Stand-in for the host platform, not part of the product.
package com.intellij.ui.viewModel.extraction

enum class ToolWindowExtractorMode {
  DISABLE,
  MIRROR,
  FALLBACK,
  PER_CLIENT,
  PROJECTOR_INSTANCING,
  PROJECTOR_STEALING,
  UNSUPPORTED;

  val isUnsupported: Boolean get() = this == UNSUPPORTED
}
