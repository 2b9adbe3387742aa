// Stand-in for the host platform, not part of the product.
package com.intellij.ui.dsl.builder

import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.openapi.ui.ValidationInfo
import javax.swing.AbstractButton
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener

class Cell<T : JComponent> internal constructor(val component: T, internal val root: DialogPanel) {
  private val validations = mutableListOf<(T) -> ValidationInfo?>()

  fun gap(rightGap: RightGap): Cell<T> = this

  fun align(align: AlignX): Cell<T> = this

  fun applyToComponent(task: T.() -> Unit): Cell<T> {
    component.task()
    return this
  }

  fun onChanged(listener: (T) -> Unit): Cell<T> {
    when (val c = component) {
      is TextFieldWithBrowseButton -> c.textField.document.addDocumentListener(object : DocumentListener {
        override fun insertUpdate(e: DocumentEvent) = listener(component)
        override fun removeUpdate(e: DocumentEvent) = listener(component)
        override fun changedUpdate(e: DocumentEvent) = listener(component)
      })
      is AbstractButton -> c.addItemListener { listener(component) }
      is JComboBox<*> -> c.addItemListener { listener(component) }
    }
    return this
  }

  fun validationOnApply(callback: (T) -> ValidationInfo?): Cell<T> {
    validations.add(callback)
    return this
  }
}
