/*
 * Builds the frontend model for a Swing component: combo boxes are handed whole to
 * JComboBoxConverter, labels become a BeLabel carrying text, foreground and mnemonic index, and
 * other components a bare BeControl. Plain AWT components then get just visibility and enabled
 * state. JComponents get the default properties, then a border and size constraints chosen by the
 * conversion context in the track options.
 */
package com.jetbrains.rdserver.ui.converters

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.converters.utils.ComponentConverterUtil.getControlVisibility
import com.jetbrains.rdserver.ui.converters.utils.ComponentConverterUtil.initDefaultProperties
import com.jetbrains.rdserver.ui.converters.utils.ComponentConverterUtil.setTextFrom
import com.jetbrains.rdserver.ui.converters.utils.ComponentConverterUtil.withBorder
import com.jetbrains.rdserver.ui.converters.utils.ComponentConverterUtil.withSizeConstraints
import java.awt.Component
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JLabel

/**
 * Converts a Swing component into its frontend model: combo boxes through [JComboBoxConverter],
 * labels into [BeLabel], anything else into a plain control carrying the common properties.
 */
fun Component.toBeModel(trackOptions: TrackOptions, lt: Lifetime): BeControl {
  // The combo box branch returns at once, skipping every step below.
  val control = when (this) {
    is JComboBox<*> -> return JComboBoxConverter<Any?>().convert(@Suppress("UNCHECKED_CAST") (this as JComboBox<Any?>), trackOptions, lt)
    is JLabel -> BeLabel(false).apply { setTextFrom(this@toBeModel.text, foreground, displayedMnemonicIndex) }
    else -> BeControl()
  }
  if (this !is JComponent) {
    control.visible.set(getControlVisibility())
    control.enabled.set(isEnabled)
    return control
  }
  control.initDefaultProperties(this)
  return control.withBorder(this, trackOptions.context).withSizeConstraints(this, trackOptions.context)
}
