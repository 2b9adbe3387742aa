// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Property

class BeToolWindow(
  val position: BeToolWindowPosition,
  val title: BeLabel,
  val canCloseContents: Boolean,
  val sideTool: Boolean,
) {
  val state: Property<BeToolWindowState?> = Property(null)
}
