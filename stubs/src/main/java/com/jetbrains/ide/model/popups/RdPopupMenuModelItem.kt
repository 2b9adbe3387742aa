// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.ide.model.popups

import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.ide.model.RdRichText

data class RdPopupMenuModelItem(
  val id: Int,
  val icon: IconModel?,
  val selectedIcon: IconModel?,
  val text: RdRichText,
  val shortcut: RdRichText?,
  val actionId: String?,
  val description: String?,
  val tooltip: String?,
  val isSeparator: Boolean,
  val isEnabled: Boolean,
  val hasSubmenu: Boolean,
  val isChecked: Boolean,
  val children: List<RdPopupMenuModelItem>,
  val kind: RdPopupMenuItemKind,
  val priority: RdPopupMenuItemPriority?,
  val customizableProperties: RdCustomizableIntentionActionProperties?,
)
