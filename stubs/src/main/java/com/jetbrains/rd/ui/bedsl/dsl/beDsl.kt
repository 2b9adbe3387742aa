// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeBorder
import com.jetbrains.ide.model.uiautomation.BeComboBox
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeImage
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeMargin
import com.jetbrains.ide.model.uiautomation.BeRichText
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.ide.model.uiautomation.BeValidationResult
import com.jetbrains.rd.ide.model.RdRichText
import com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.flowInto
import javax.swing.Icon

fun icon(lifetime: Lifetime, icon: IPropertyView<Icon?>): BeImage = BeImage().also { icon.flowInto(lifetime, it.icon) }

fun textBox(text: IProperty<String>, lifetime: Lifetime): BeTextBox = BeTextBox(text)

fun richText(text: RdRichText): BeRichText = BeRichText(text)

fun label(text: String): BeLabel = BeLabel(text)

fun text(text: String): BeLabel = BeLabel(text)

fun horizontalGrid(init: BeGrid.() -> Unit): BeGrid = BeGrid().apply(init)

fun BeGrid.setElement(control: BeControl) {
  items.clear()
  items.add(control)
}

fun <T : BeControl> T.withMargin(margin: BeMargin): T = apply { this.margin.set(margin) }

fun BeTextBox.withValidationRule(lifetime: Lifetime, rule: (String) -> ValidationCheckResult): BeTextBox = apply {
  text.advise(lifetime) { value ->
    val result = rule(value)
    validationResult.set(BeValidationResult(result.states, result.messageText))
  }
}

fun <T : BeControl> T.withBorder(border: BeBorder): T = apply { this.border.set(border) }

@JvmName("withBorderOf")
fun withBorder(control: BeControl, border: BeBorder): BeControl = control.withBorder(border)

@JvmName("withMarginOf")
fun withMargin(control: BeControl, margin: BeMargin): BeControl = control.withMargin(margin)

fun withPreferredSize(control: BeControl, width: Int, height: Int): BeControl =
  control.apply { preferredSize.set(java.awt.Dimension(width, height)) }

fun withMaxSize(control: BeControl, width: Int, height: Int): BeControl =
  control.apply { maxSize.set(java.awt.Dimension(width, height)) }

fun withMinSize(control: BeControl, width: Int, height: Int): BeControl =
  control.apply { minSize.set(java.awt.Dimension(width, height)) }

/** A combo box over [values]; a selection made on it is handed to [onSelected]. */
fun <T> combobox(
  lifetime: Lifetime,
  values: List<T>,
  selected: T,
  tooltip: String,
  onSelected: (T) -> Unit,
  toControl: (T) -> BeControl,
): BeComboBox = BeComboBox().apply {
  this.values.addAll(values.map(toControl))
  selectedIndex.set(values.indexOf(selected))
  if (tooltip.isNotEmpty()) this.tooltip.set(tooltip)
  selectedIndex.change.advise(lifetime) { index -> values.getOrNull(index)?.let(onSelected) }
}
