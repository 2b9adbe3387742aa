// Stand-in for the host platform, not part of the product.
package com.intellij.codeInsight.hints.declarative.impl

import com.intellij.codeInsight.hints.declarative.HintFormat
import com.intellij.codeInsight.hints.declarative.impl.util.TinyTree

class InlayData(
  val tooltip: String?,
  val tree: TinyTree<Any>,
  val hintFormat: HintFormat,
  val disabled: Boolean,
)
