/*
 * Shows a warning banner in the header of tool windows whose backend mode for the local session is
 * unsupported, and only while the project has followers. The tool-window listener adds the banner
 * as each window is shown. The followers subscription adds it to every existing window when
 * followers appear and removes it when none remain. Closing a banner sets a flag on that window's
 * decorator so it is not added again, and the sessionEnabled subscription clears those flags when
 * the session turns off.
 */
package com.intellij.cwm.plugin.toolWindow

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.CodeWithMeBackendBundle
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.openapi.wm.ex.ToolWindowEx
import com.intellij.openapi.wm.ex.ToolWindowManagerListener
import com.intellij.toolWindow.InternalDecoratorImpl
import com.intellij.ui.ClientProperty
import com.intellij.ui.EditorNotificationPanel
import com.intellij.util.ui.JBUI
import com.jetbrains.rd.platform.util.lifetime
import com.jetbrains.rd.util.reactive.whenFalse
import com.jetbrains.rdserver.toolWindow.BackendToolWindowModeProvider

internal class BackendToolwindowUnsupportedNotificationTracker(val project: Project) {

  init {
    val connection = project.messageBus.connect()
    // The non-null assertion throws if there is no local project session, so construction fails
    // instead of subscribing without one.
    val session = ClientSessionsManager.getProjectSession(project, ClientId.localId)!!
    @Suppress("UnstableApiUsage")
    connection.subscribe(
      ToolWindowManagerListener.TOPIC,
      object : ToolWindowManagerListener {
        override fun toolWindowShown(toolWindow: ToolWindow) {
          if (!hasFollowers()) {
            return
          }

          if (BackendToolWindowModeProvider.getBackendToolWindowMode(toolWindow.id, session).isUnsupported) {
            addNotification(toolWindow)
          }
        }
      },
    )

    // Guards the scans so they run only on transitions between no followers and some followers; a
    // second follower joining does not rescan the windows.
    var isShown = false
    @Suppress("UnstableApiUsage")
    UserManager.getInstance(project).followers.advise(project.lifetime) {
      if (hasFollowers()) {
        if (!isShown) {
          isShown = true
          val toolWindowManager = ToolWindowManager.getInstance(project)
          for (id in toolWindowManager.toolWindowIds) {
            val tw = toolWindowManager.getToolWindow(id) ?: continue
            if (BackendToolWindowModeProvider.getBackendToolWindowMode(id, session).isUnsupported) {
              addNotification(tw)
            }
          }
        }
      }
      else {
        if (isShown) {
          isShown = false
          val toolWindowManager = ToolWindowManager.getInstance(project)
          for (id in toolWindowManager.toolWindowIds) {
            val tw = toolWindowManager.getToolWindow(id) ?: continue
            removeNotification(tw)
          }
        }
      }
    }

    UserManager.getInstance(project).sessionEnabled.whenFalse(project.lifetime) {
      val toolWindowManager = ToolWindowManager.getInstance(project)
      for (id in toolWindowManager.toolWindowIds) {
        val tw = toolWindowManager.getToolWindow(id) ?: continue
        // Windows without a created content manager are skipped, as in addNotification, which
        // never sets the flag on them.
        if (tw.contentManagerIfCreated == null) {
          continue
        }
        val twImpl = tw as? ToolWindowEx
        val decoratorImpl = twImpl?.decorator as? InternalDecoratorImpl ?: continue
        ClientProperty.remove(decoratorImpl, KEY)
      }
    }
  }

  private fun hasFollowers() = UserManager.getInstance(project).followers.isNotEmpty()

  private fun addNotification(window: ToolWindow) {
    if (window.contentManagerIfCreated == null) {
      return
    }
    val twImpl = window as? ToolWindowEx
    val decoratorImpl = twImpl?.decorator as? InternalDecoratorImpl ?: return
    // True means the user closed the banner for this window, so it stays hidden until the
    // sessionEnabled subscription clears the flag.
    if (ClientProperty.get(decoratorImpl, KEY) == true) {
      return
    }
    // The banner goes only into an empty header; an existing header component is left untouched.
    if (decoratorImpl.headerComponent == null) {
      decoratorImpl.headerComponent = MyNotification().apply {
        text = CodeWithMeBackendBundle.message("toolwindow.notifications.unsupported.warning")
        toolTipText = CodeWithMeBackendBundle.message("toolwindow.notifications.unsupported.warning.tooltip")
        setCloseAction {
          // If the header was replaced while the banner was open, the close does nothing and sets
          // no flag.
          if (decoratorImpl.headerComponent !is MyNotification) {
            return@setCloseAction
          }
          ClientProperty.put(decoratorImpl, KEY, true)
          decoratorImpl.headerComponent = null
        }
      }
    }
  }

  private fun removeNotification(window: ToolWindow) {
    if (window.contentManagerIfCreated == null) {
      return
    }
    val twImpl = window as? ToolWindowEx
    val decoratorImpl = twImpl?.decorator as? InternalDecoratorImpl ?: return
    // Only our own banner is removed, never a header component set elsewhere.
    if (decoratorImpl.headerComponent !is MyNotification) {
      return
    }
    decoratorImpl.headerComponent = null
  }

  private class MyNotification : EditorNotificationPanel(JBUI.CurrentTheme.Validator.warningBackgroundColor())

  companion object {
    /**
     * Stored per decorator to record that the banner was dismissed.
     */
    val KEY = Key.create<Boolean>("Cwm.ToolWindowManager.SECONDARY_CLIENT_UNSUPPORTED")
  }
}
