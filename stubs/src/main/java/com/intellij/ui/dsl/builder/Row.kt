// Stand-in for the host platform, not part of the product.
package com.intellij.ui.dsl.builder

import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.ui.components.ActionLink
import java.awt.FlowLayout
import java.awt.event.ActionEvent
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JRadioButton

class Row internal constructor(private val parent: Panel) {
  internal val component = JPanel(FlowLayout(FlowLayout.LEFT))

  private fun <T : JComponent> cell(component: T): Cell<T> {
    this.component.add(component)
    return Cell(component, parent.root)
  }

  fun label(text: String): Cell<JLabel> = cell(JLabel(text))

  fun comment(text: String): Cell<JLabel> = cell(JLabel(text))

  fun icon(icon: Icon?): Cell<JLabel> = cell(JLabel(icon))

  fun radioButton(text: String, value: Any? = null): Cell<JRadioButton> {
    val button = JRadioButton(text)
    parent.buttonsGroup?.add(button, value)
    return cell(button)
  }

  fun textFieldWithBrowseButton(browseDialogTitle: String? = null): Cell<TextFieldWithBrowseButton> = cell(TextFieldWithBrowseButton())

  fun <T> comboBox(items: Collection<T>): Cell<ComboBox<T>> = cell(ComboBox<T>().apply { items.forEach { addItem(it) } })

  fun link(text: String, action: (ActionEvent) -> Unit): Cell<ActionLink> = cell(ActionLink(text) { action(it) })

  fun topGap(topGap: TopGap): Row = this
}
