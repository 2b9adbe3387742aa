// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeAbstractText
import com.jetbrains.ide.model.uiautomation.BeCheckbox
import com.jetbrains.ide.model.uiautomation.BeComboBox
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeFontStyle
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeMargin
import com.jetbrains.ide.model.uiautomation.BeScrollablePanel
import com.jetbrains.ide.model.uiautomation.BeScrollbarPolicy
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.IPropertyView
import java.awt.Dimension

fun verticalGrid(init: VerticalGridBuilder.() -> Unit): BeGrid =
  BeGrid().also { grid -> grid.items.addAll(VerticalGridBuilder().apply(init).rows) }

fun verticalGrid(id: String, init: SpanGridBuilder.() -> Unit): BeGrid =
  BeGrid().also { grid ->
    grid.controlId.set(id)
    grid.items.addAll(SpanGridBuilder().apply(init).rows.flatten())
  }

fun scrollablePanel(scrollbarPolicy: BeScrollbarPolicy, content: () -> BeControl): BeScrollablePanel =
  BeScrollablePanel(content(), scrollbarPolicy)

fun checkbox(text: String, property: IProperty<Boolean?>, lifetime: Lifetime): BeCheckbox = BeCheckbox(text, property)

fun label(text: IPropertyView<String>, lifetime: Lifetime): BeLabel =
  BeLabel(text.value).also { label -> text.advise(lifetime) { label.text.set(it) } }

/** A combo box over [values] bound to [selected] both ways. */
fun <T> combobox(selected: IProperty<T>, lifetime: Lifetime, values: List<T>, toControl: (T) -> BeControl): BeComboBox =
  BeComboBox().apply {
    this.values.addAll(values.map(toControl))
    selected.advise(lifetime) { selectedIndex.set(values.indexOf(it)) }
    selectedIndex.change.advise(lifetime) { index -> values.getOrNull(index)?.let { selected.set(it) } }
  }

fun <T : BeAbstractText> T.withCustomTextStyle(style: BeFontStyle): T = apply { customTextStyle.set(style) }

fun <T : BeControl> T.withMargin(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0): T =
  withMargin(BeMargin(left, top, right, bottom))

fun <T : BeControl> T.withMinSize(width: Int = 0, height: Int = 0): T = apply { minSize.set(Dimension(width, height)) }

fun <T : BeControl> T.withMaxSize(width: Int = 0, height: Int = 0): T = apply { maxSize.set(Dimension(width, height)) }
