// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.ide.model.uiautomation

data class ValidationResult(val state: ValidationStates, val message: String? = null)
