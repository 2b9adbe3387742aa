// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property

abstract class BeAbstractText : BeControl() {
  val shortcutIndex: IProperty<Int> = Property(-1)
  val customTextStyle: IProperty<BeFontStyle?> = Property(null)
}
