// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.ide.model.popups

import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property

class RdExpandSubmenuRequest(val expandedItem: Int) {
  val submenu: IProperty<RdPopupSubmenuModel?> = Property(null)
}
