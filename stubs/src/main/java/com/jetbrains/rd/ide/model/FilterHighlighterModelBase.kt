// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.highlighterRegistration.HighlighterProperties

abstract class FilterHighlighterModelBase(
  val key: String,
  val id: Long,
  val properties: HighlighterProperties,
  val start: Int,
  val end: Int,
)
