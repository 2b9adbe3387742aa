// Stand-in for the host platform, not part of the product.
package com.intellij.ui.dsl.builder

import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import javax.swing.AbstractButton
import kotlin.reflect.KMutableProperty0

fun panel(init: Panel.() -> Unit): DialogPanel {
  val root = DialogPanel()
  Panel(root, root).init()
  return root
}

fun <T> KMutableProperty0<T>.toMutableProperty(): MutableProperty<T> = object : MutableProperty<T> {
  override fun get(): T = this@toMutableProperty.get()
  override fun set(value: T) = this@toMutableProperty.set(value)
}

fun <T : Any> KMutableProperty0<T>.toNullableProperty(): MutableProperty<T?> = object : MutableProperty<T?> {
  override fun get(): T? = this@toNullableProperty.get()
  override fun set(value: T?) {
    if (value != null) this@toNullableProperty.set(value)
  }
}

fun Cell<TextFieldWithBrowseButton>.bindText(prop: KMutableProperty0<String>): Cell<TextFieldWithBrowseButton> {
  component.text = prop.get()
  root.registerApplyCallback { prop.set(component.text) }
  return this
}

@Suppress("UNCHECKED_CAST")
fun <T, C : ComboBox<T>> Cell<C>.bindItem(prop: MutableProperty<T?>): Cell<C> {
  component.selectedItem = prop.get()
  root.registerApplyCallback { prop.set(component.selectedItem as T?) }
  return this
}

fun <T : AbstractButton> Cell<T>.selected(value: Boolean): Cell<T> {
  component.isSelected = value
  return this
}
