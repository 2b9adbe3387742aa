/*
 * Listens for component events and cancels the popup on resize or move, unless the matching
 * UnattendedHostMenuLabelAction check returns false or isDetached() reports true.
 */
package com.jetbrains.thinclient.unattendedHost.controlCenter

import com.intellij.openapi.ui.popup.JBPopup
import com.jetbrains.thinclient.unattendedHost.controlCenter.parts.isDetached
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent

internal class PopupDetachWatcher(private val popup: JBPopup) : ComponentAdapter() {
  override fun componentResized(e: ComponentEvent) {
    // Either check ends the handler early, so a detached popup stays open.
    if (!UnattendedHostMenuLabelAction.shouldCloseOnResize() || isDetached()) return
    popup.cancel()
  }

  override fun componentMoved(e: ComponentEvent) {
    if (!UnattendedHostMenuLabelAction.shouldCloseOnMove() || isDetached()) return
    popup.cancel()
  }
}
