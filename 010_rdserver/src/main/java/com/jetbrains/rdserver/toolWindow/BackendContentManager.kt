/*
 * Holds the contents of one backend tool window in insertion order and shows only the selected
 * one's component, centred in a BorderLayout panel. Adding notifies listeners and then selects the
 * content if nothing is selected yet. Removing notifies listeners, moves a lost selection to the
 * first remaining content, and disposes the content when asked and when it is Disposable.
 * Listeners sit in a copy-on-write list, so one may subscribe or unsubscribe while a notification
 * is being delivered.
 */
package com.jetbrains.rdserver.toolWindow

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import com.intellij.ui.content.Content
import com.intellij.ui.content.ContentManager
import com.intellij.ui.content.ContentManagerListener
import com.intellij.util.ui.ComponentWithEmptyText
import com.intellij.util.ui.StatusText
import java.awt.BorderLayout
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.JComponent
import javax.swing.JPanel

/** The contents of a [BackendToolWindow]: the first added content is selected until another one is. */
internal class BackendContentManager(val toolWindow: BackendToolWindow) : ContentManager {
  private val contents = ArrayList<Content>()
  private val listeners = CopyOnWriteArrayList<ContentManagerListener>()
  private var selected: Content? = null

  private val panel = object : JPanel(BorderLayout()), ComponentWithEmptyText {
    private val emptyText = StatusText()
    override fun getEmptyText(): StatusText = emptyText
  }

  override fun getComponent(): JComponent = panel

  override fun addContent(content: Content) {
    contents.add(content)
    listeners.forEach { it.contentAdded(content) }
    if (selected == null) setSelectedContent(content)
  }

  override fun removeContent(content: Content, dispose: Boolean): Boolean {
    if (!contents.remove(content)) return false
    listeners.forEach { it.contentRemoved(content) }
    // E.g. with [A, B, C] and B selected, removing B selects A; removing the last content selects
    // null, which empties the panel without a selectionChanged event.
    if (selected == content) setSelectedContent(contents.firstOrNull())
    if (dispose && content is Disposable) Disposer.dispose(content)
    return true
  }

  override fun getContents(): Array<Content> = contents.toTypedArray()

  override fun getSelectedContent(): Content? = selected

  override fun setSelectedContent(content: Content?) {
    // Reselecting the current content neither rebuilds the panel nor notifies again.
    if (selected == content) return
    selected = content
    panel.removeAll()
    content?.component?.let { panel.add(it, BorderLayout.CENTER) }
    if (content != null) listeners.forEach { it.selectionChanged(content) }
  }

  override fun addContentManagerListener(listener: ContentManagerListener) {
    listeners.add(listener)
  }

  override fun removeContentManagerListener(listener: ContentManagerListener) {
    listeners.remove(listener)
  }

  override fun dispose() {
    // Iterates over a copy because removeContent shrinks the list.
    contents.toList().forEach { removeContent(it, true) }
    listeners.clear()
  }
}
