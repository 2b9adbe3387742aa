// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property

open class BeTextBox(val text: IProperty<String>) : BeControl() {
  val validationResult: IProperty<BeValidationResult> = Property(BeValidationResult(ValidationStates.validationPassed))
}
