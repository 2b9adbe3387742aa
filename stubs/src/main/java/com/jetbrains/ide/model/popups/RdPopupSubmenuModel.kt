// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.ide.model.popups

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property

class RdPopupSubmenuModel(val title: String?, val isSelectable: Boolean, val isFilterable: Boolean) {
  val items: IProperty<RdPopupMenuModelItems?> = Property(null)
  val executeItem: RdCall<Int, Boolean> = RdCall()
  val isPrepared: IProperty<Boolean> = Property(false)
}
