// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.ide.model.popups

data class RdCustomizableIntentionActionProperties(
  val showIcon: Boolean,
  val selectable: Boolean,
  val showSubmenu: Boolean,
  val tooltipText: String?,
)
