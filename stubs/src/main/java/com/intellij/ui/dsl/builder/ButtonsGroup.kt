// Stand-in for the host platform, not part of the product.
package com.intellij.ui.dsl.builder

import com.intellij.openapi.ui.DialogPanel
import javax.swing.AbstractButton
import javax.swing.ButtonGroup

class ButtonsGroup internal constructor(private val root: DialogPanel) {
  private val group = ButtonGroup()
  private val buttons = mutableListOf<Pair<AbstractButton, Any?>>()

  internal fun add(button: AbstractButton, value: Any?) {
    group.add(button)
    buttons.add(button to value)
  }

  fun <T> bind(prop: MutableProperty<T>, type: Class<T>): ButtonsGroup {
    val current = prop.get()
    buttons.forEach { (button, value) -> if (value == current) button.isSelected = true }
    root.registerApplyCallback {
      buttons.firstOrNull { it.first.isSelected }?.let { prop.set(type.cast(it.second)) }
    }
    return this
  }
}
