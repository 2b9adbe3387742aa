/*
 * Checks that the watcher cancels its popup when the watched component is resized or moved. It
 * also checks that the popup stays when the registry flags for closing on resize and on move are
 * off. The popup counts its cancel calls. tearDown sets both flags back to true, so the order of
 * the tests does not matter.
 */
package com.jetbrains.thinclient.unattendedHost.controlCenter

import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.util.registry.Registry
import java.awt.event.ComponentEvent
import javax.swing.JPanel
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class PopupDetachWatcherTest {
  private var cancelled = 0
  /**
   * Only cancel is overridden, and the counter it bumps is what the tests read.
   */
  private val watcher = PopupDetachWatcher(object : JBPopup {
    override fun cancel() {
      cancelled++
    }
  })
  private val event = ComponentEvent(JPanel(), ComponentEvent.COMPONENT_RESIZED)

  @AfterEach
  fun tearDown() {
    Registry.setValue("unattended.host.menu.close.on.resize", "true")
    Registry.setValue("unattended.host.menu.close.on.move", "true")
  }

  @Test
  fun resizingOrMovingTheWindowClosesTheAttachedPopup() {
    watcher.componentResized(event)
    watcher.componentMoved(event)
    assertEquals(2, cancelled)
  }

  @Test
  fun popupStaysWhenClosingIsTurnedOff() {
    Registry.setValue("unattended.host.menu.close.on.resize", "false")
    Registry.setValue("unattended.host.menu.close.on.move", "false")
    watcher.componentResized(event)
    watcher.componentMoved(event)
    assertEquals(0, cancelled)
  }
}
