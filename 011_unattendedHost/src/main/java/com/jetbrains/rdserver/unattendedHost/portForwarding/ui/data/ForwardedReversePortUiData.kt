/*
 * Row data for a client port opened on the backend, the mirror of the direct row. The target is
 * localPortValueProperty, shown in the local port grid under "FRONTEND". The counterpart is
 * remotePortValueProperty, in the remote text box under "BACKEND". Both are parsed from their text
 * the same way as in the direct row.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty

/** A row for a port of the client opened on the backend: the target is the client's port, the counterpart the backend's. */
class ForwardedReversePortUiData(lifetime: Lifetime, forwardedPort: ForwardedPort? = null) : ForwardedPortUiData(lifetime, forwardedPort) {
  override val isReadOnly: Boolean
    get() = isReadOnlyProperty.value
  override val name: String
    get() = nameProperty.value
  /**
   * Parsed from the target, which is the local property here, or null when
   * getValidPortNumberOrNull returns null.
   */
  override val portToForwardOrNull: Int?
    get() = getValidPortNumberOrNull(targetPortValueProperty.value)
  /**
   * The counterpart, which is the remote property here, parsed the same way, for the backend-side
   * socket.
   */
  override val preferedServerSocketPortNumberOrNull: Int?
    get() = getValidPortNumberOrNull(counterpartPortValueProperty.value)
  override val targetPortPrefix: String
    get() = ForwardedPortSide.FRONTEND.name
  override val counterpartPortPrefix: String
    get() = ForwardedPortSide.BACKEND.name
  override val targetPortValueProperty: IProperty<String>
    get() = localPortValueProperty
  override val counterpartPortValueProperty: IProperty<String>
    get() = remotePortValueProperty

  override fun onReset(forwardedPort: ForwardedPort) {
    // Because the counterpart maps to remotePortValueProperty, the known counterpart number is
    // written into the remote field. Nothing is written when it is null.
    forwardedPort.counterpartPortNumber?.let { counterpartPortValueProperty.set(it.toString()) }
  }

  /**
   * The controls are swapped relative to the direct row: the target is the local grid and the
   * counterpart is the remote text box.
   */
  override fun getTargetPortControl(localPortUrl: BeGrid, remotePortTextBox: BeTextBox): BeControl = localPortUrl

  override fun getCounterpartPortControl(localPortUrl: BeGrid, remotePortTextBox: BeTextBox): BeControl = remotePortTextBox
}
