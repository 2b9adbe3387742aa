// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ui.bedsl.dsl.util

import com.jetbrains.ide.model.uiautomation.ValidationStates

data class ValidationCheckResult(
  val messageText: String? = null,
  val detailsText: String? = null,
  val states: ValidationStates = ValidationStates.validationError,
)
