/*
 * A label that stays hidden until a status arrives, then shows the text with a warning or error
 * icon chosen by kind.
 */
package com.jetbrains.thinclient.unattendedHost.controlCenter.ui

import com.intellij.icons.AllIcons
import com.jetbrains.thinclient.unattendedHost.controlCenter.StatusLabelUpdate
import javax.swing.JLabel
import org.jetbrains.annotations.Nls

open class StatusLabel : JLabel() {
  init {
    isVisible = false
  }

  fun updateStatus(kind: StatusLabelUpdate.Kind, @Nls status: String?) {
    text = status
    icon = when (kind) {
      StatusLabelUpdate.Kind.NORMAL -> null
      StatusLabelUpdate.Kind.WARNING -> AllIcons.General.NotificationWarning
      StatusLabelUpdate.Kind.ERROR -> AllIcons.General.BalloonError
    }
    // For example, a NORMAL kind with null or empty text keeps the label hidden.
    isVisible = !status.isNullOrEmpty() || icon != null
  }
}
