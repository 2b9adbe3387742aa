// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.ide.model.popups

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property

class RdPopupMenuModel(
  val staticItems: List<RdPopupMenuModelItem>,
  val context: RdPopupWindowContext,
  val title: String?,
  val isSelectable: Boolean,
  val isFilterable: Boolean,
) {
  val items: IProperty<RdPopupMenuModelItems?> = Property(null)
  val executeItem: RdCall<Int, Boolean> = RdCall()
  val previewItem: RdCall<Int, RdIntentionPreviewInfo?> = RdCall()
  val expandSubmenu: IProperty<RdExpandSubmenuRequest?> = Property(null)
  val isPrepared: IProperty<Boolean> = Property(false)
}
