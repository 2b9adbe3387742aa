// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeControlSize
import com.jetbrains.ide.model.uiautomation.DialogResult
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal

open class BeAbstractPopup : BeControl() {
  /** Whether the model is bound to a protocol; there is none here. */
  val isBound: Boolean get() = false
  val loaded: Signal<Unit> = Signal()
  val resize: Signal<BeControlSize> = Signal()
  val result: IProperty<DialogResult?> = Property(null)
}
