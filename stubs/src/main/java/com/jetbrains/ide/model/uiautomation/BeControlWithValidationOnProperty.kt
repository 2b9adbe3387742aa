// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property

abstract class BeControlWithValidationOnProperty : BeControl() {
  val validationResult: IProperty<ValidationResult> = Property(ValidationResult(ValidationStates.validationPassed))
  val validationStyle: IProperty<ValidationStyle?> = Property(null)
}
