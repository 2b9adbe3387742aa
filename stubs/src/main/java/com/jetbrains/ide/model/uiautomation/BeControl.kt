// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property

open class BeControl {
  val enabled: IProperty<Boolean> = Property(true)
  val tooltip: IProperty<String?> = Property(null)
  val margin: IProperty<BeMargin?> = Property(null)
  val visible: IProperty<ControlVisibility> = Property(ControlVisibility.Visible)
  val focusable: IProperty<Boolean> = Property(true)
  val controlId: IProperty<String> = Property("")
  val dataId: IOptProperty<Int> = OptProperty()
  val border: IProperty<BeBorder?> = Property(null)
  val preferredSize: IProperty<java.awt.Dimension?> = Property(null)
  val minSize: IProperty<java.awt.Dimension?> = Property(null)
  val maxSize: IProperty<java.awt.Dimension?> = Property(null)
}
