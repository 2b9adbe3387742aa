/*
 * Exposes an action toolbar's component as an ActiveComponent, made transparent and borderless.
 */
package com.jetbrains.thinclient.unattendedHost.controlCenter

import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.ui.ActiveComponent
import com.intellij.util.ui.JBUI
import javax.swing.JComponent

internal class ToolbarComponent(private val rightActionToolbar: ActionToolbar) : ActiveComponent.Adapter() {
  override fun getComponent(): JComponent {
    val component = rightActionToolbar.component
    // These changes are applied to the toolbar's own component on every getComponent call, not to
    // a copy.
    component.isOpaque = false
    component.border = JBUI.Borders.empty()
    return component
  }
}
