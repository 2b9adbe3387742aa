// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeControl

/** Collects one control per row. */
class VerticalGridBuilder {
  val rows: MutableList<BeControl> = ArrayList()

  fun row(init: () -> BeControl) {
    rows.add(init())
  }
}
