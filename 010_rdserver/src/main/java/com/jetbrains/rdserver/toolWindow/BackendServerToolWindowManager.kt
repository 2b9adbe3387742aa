/*
 * Keeps, per tool window id, a backend tool window paired with its BeToolWindow model, and shows,
 * hides and activates windows by setting the model's state to Hidden, Shown or Active.
 * Registration stores the pair and then initialises the window. Showing and activating create the
 * window's content first. Unregistering removes the pair, hides the model and disposes the window.
 * Host-side windows of the same id are looked up in the optional host manager, giving null when
 * there is none.
 */
package com.jetbrains.rdserver.toolWindow

import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.openapi.wm.impl.ToolWindowManagerImpl
import com.jetbrains.ide.model.uiautomation.BeToolWindow
import com.jetbrains.ide.model.uiautomation.BeToolWindowState
import java.util.concurrent.ConcurrentHashMap

/**
 * The tool windows of one client in a project. Showing, hiding and activating a tool window sets the state of its
 * model, which the client follows; [hostManager] holds the host's own tool windows of the same ids.
 */
internal class BackendServerToolWindowManager(private val hostManager: ToolWindowManager?) : ToolWindowManagerImpl() {
  private val toolWindows = ConcurrentHashMap<String, Pair<BackendToolWindow, BeToolWindow>>()

  fun registerToolWindow(toolWindow: BackendToolWindow, model: BeToolWindow) {
    toolWindows[toolWindow.id] = toolWindow to model
    // The pair is already in the map here, so getToolWindow finds the window during its own init.
    toolWindow.init()
  }

  override fun getToolWindow(id: String?): ToolWindow? = id?.let { toolWindows[it]?.first }

  fun getHostToolWindow(id: String): ToolWindow? = hostManager?.getToolWindow(id)

  override fun isActiveToolWindow(id: String): Boolean = toolWindows[id]?.second?.state?.value == BeToolWindowState.Active

  override fun activateToolWindow(id: String, runnable: Runnable?, autoFocusContents: Boolean) {
    val (toolWindow, model) = toolWindows[id] ?: return
    toolWindow.createContentIfNeeded()
    // Models are compared by identity; e.g. with A Active, activating B sets A to Shown and then B
    // to Active.
    toolWindows.values.forEach { (_, other) -> if (other !== model && other.state.value == BeToolWindowState.Active) other.state.set(BeToolWindowState.Shown) }
    model.state.set(BeToolWindowState.Active)
    runnable?.run()
  }

  override fun showToolWindow(id: String) {
    val (toolWindow, model) = toolWindows[id] ?: return
    toolWindow.createContentIfNeeded()
    // Showing an already active window leaves it Active.
    if (model.state.value != BeToolWindowState.Active) model.state.set(BeToolWindowState.Shown)
  }

  override fun hideToolWindow(id: String, hideSide: Boolean) {
    toolWindows[id]?.second?.state?.set(BeToolWindowState.Hidden)
  }

  override fun unregisterToolWindow(id: String) {
    val (toolWindow, model) = toolWindows.remove(id) ?: return
    model.state.set(BeToolWindowState.Hidden)
    Disposer.dispose(toolWindow.disposable)
  }
}
