/*
 * Attaches property-change listeners to a Swing component for as long as a lifetime is alive, so
 * later Swing changes reach the frontend model. Nothing is attached when the track options turn
 * component change tracking off. Each listener is added only if the lifetime is still alive and is
 * removed when it ends.
 */
package com.jetbrains.rdserver.ui.converters.utils

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.utils.ComponentConverterUtil.getControlVisibility
import java.beans.PropertyChangeListener
import javax.swing.JComponent

/** Keeps a converted control in step with later changes of its Swing component. */
internal object ComponentPropertiesTrackerUtil {
  private val defaultProperties = setOf("enabled", "visible", "focusable", "ToolTipText")

  fun trackComponentDefaultProperties(
    component: JComponent,
    trackOptions: TrackOptions,
    beControl: BeControl,
    lifetime: Lifetime,
  ) {
    if (!trackOptions.componentChangeTrack) return
    val listener = PropertyChangeListener { event ->
      if (event.propertyName in defaultProperties) {
        // Any of the four tracked names re-reads all four values, not just the one that changed.
        beControl.visible.set(component.getControlVisibility())
        beControl.enabled.set(component.isEnabled)
        beControl.focusable.set(component.isFocusable)
        beControl.tooltip.set(component.toolTipText)
      }
    }
    lifetime.bracketIfAlive(
      { component.addPropertyChangeListener(listener) },
      { component.removePropertyChangeListener(listener) }
    )
  }

  /** Hands [onChange] the current value of the client property [name], then each new one. */
  fun trackComponentNamedProperty(
    component: JComponent,
    name: String,
    trackOptions: TrackOptions,
    lifetime: Lifetime,
    onChange: (Any?) -> Unit,
  ) {
    // The current value is delivered even when tracking is off; only later changes depend on the
    // flag.
    onChange(component.getClientProperty(name))
    if (!trackOptions.componentChangeTrack) return
    // The listener is registered for this one name, so changes to other properties never reach
    // onChange.
    val listener = PropertyChangeListener { event -> onChange(event.newValue) }
    lifetime.bracketIfAlive(
      { component.addPropertyChangeListener(name, listener) },
      { component.removePropertyChangeListener(name, listener) }
    )
  }
}
