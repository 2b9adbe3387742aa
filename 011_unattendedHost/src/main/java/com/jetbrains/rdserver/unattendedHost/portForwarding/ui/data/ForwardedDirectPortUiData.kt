/*
 * Row data for a backend port opened on the client. The target is remotePortValueProperty, edited
 * in the remote port text box under the prefix "BACKEND". The counterpart is
 * localPortValueProperty, shown in the local port grid under "FRONTEND". Both port numbers are
 * read back from the properties' text.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty

/** A row for a port of the backend opened on the client: the target is the backend port, the counterpart the client's. */
class ForwardedDirectPortUiData(lifetime: Lifetime, forwardedPort: ForwardedPort? = null) : ForwardedPortUiData(lifetime, forwardedPort) {
  /**
   * Read-only only when the base's read-only property says so; unlike the exposed row, this one
   * can be edited.
   */
  override val isReadOnly: Boolean
    get() = isReadOnlyProperty.value
  override val name: String
    get() = nameProperty.value
  /**
   * Parsed from the target text, or null when getValidPortNumberOrNull returns null for it.
   */
  override val portToForwardOrNull: Int?
    get() = getValidPortNumberOrNull(targetPortValueProperty.value)
  /**
   * The counterpart text parsed the same way, for the client-side socket.
   */
  override val preferedServerSocketPortNumberOrNull: Int?
    get() = getValidPortNumberOrNull(counterpartPortValueProperty.value)
  /**
   * The enum constant's name, so the prefix text is "BACKEND".
   */
  override val targetPortPrefix: String
    get() = ForwardedPortSide.BACKEND.name
  override val counterpartPortPrefix: String
    get() = ForwardedPortSide.FRONTEND.name
  override val targetPortValueProperty: IProperty<String>
    get() = remotePortValueProperty
  override val counterpartPortValueProperty: IProperty<String>
    get() = localPortValueProperty

  override fun onReset(forwardedPort: ForwardedPort) {
    // Copies the counterpart port number as text only when the port knows it; otherwise the field
    // keeps its value.
    forwardedPort.counterpartPortNumber?.let { counterpartPortValueProperty.set(it.toString()) }
  }

  override fun getTargetPortControl(localPortUrl: BeGrid, remotePortTextBox: BeTextBox): BeControl = remotePortTextBox

  override fun getCounterpartPortControl(localPortUrl: BeGrid, remotePortTextBox: BeTextBox): BeControl = localPortUrl
}
