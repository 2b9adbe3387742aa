// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeSizingType

/** Collects rows of controls: [newRowChild] opens a row, [existingRowChild] adds to the last one. */
class SpanGridBuilder {
  val rows: MutableList<MutableList<BeControl>> = ArrayList()

  fun newRowChild(width: BeSizingType, height: BeSizingType, span: Int, wrap: Boolean, init: () -> BeControl) {
    rows.add(mutableListOf(init()))
  }

  fun existingRowChild(width: BeSizingType, span: Int, wrap: Boolean, init: () -> BeControl) {
    val control = init()
    if (rows.isEmpty()) rows.add(mutableListOf(control)) else rows.last().add(control)
  }
}
