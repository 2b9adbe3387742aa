package com.jetbrains.thinclient.unattendedHost.controlCenter

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.CustomComponentAction
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.thinclient.unattendedHost.controlCenter.ui.HostLabelDropdown
import javax.swing.JComponent

/** The host label in the client's toolbar; its status comes in through [STATUS_KEY] on the presentation. */
class UnattendedHostMenuLabelAction : AnAction(), CustomComponentAction {
  override fun createCustomComponent(presentation: Presentation, place: String): JComponent =
    HostLabelDropdown(this, place, presentation)

  companion object {
    const val ACTION_PLACE: String = "UnattendedHostMenuLabel"

    @JvmField
    val STATUS_KEY: Key<StatusLabelUpdate> = Key.create("UnattendedHostMenuLabel.status")

    /** Whether the control-center popup closes when the client window is resized. */
    fun shouldCloseOnResize(): Boolean = Registry.`is`("unattended.host.menu.close.on.resize", true)

    /** Whether the control-center popup closes when the client window is moved. */
    fun shouldCloseOnMove(): Boolean = Registry.`is`("unattended.host.menu.close.on.move", true)
  }
}
