package com.jetbrains.rdserver.unattendedHost.portForwarding.ui

import com.intellij.icons.AllIcons
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import javax.swing.Icon

/** Where a forwarded port's server socket stands: bound, not bound yet, or failed with a reason. */
sealed class PortForwardingStatus {
  abstract fun getDefaultIcon(): Icon?

  /** The tooltip of the row: the port's own tooltip, empty when it has none. */
  open fun getMessage(forwardedPort: ForwardedPort?): String = forwardedPort?.presentation?.tooltip ?: ""

  object Success : PortForwardingStatus() {
    override fun getDefaultIcon(): Icon? = AllIcons.General.InspectionsOK
  }

  object Pending : PortForwardingStatus() {
    override fun getDefaultIcon(): Icon? = AllIcons.General.NotificationWarning
  }

  class Error(val reason: String) : PortForwardingStatus() {
    override fun getDefaultIcon(): Icon? = AllIcons.General.BalloonError

    override fun getMessage(forwardedPort: ForwardedPort?): String = reason
  }
}
