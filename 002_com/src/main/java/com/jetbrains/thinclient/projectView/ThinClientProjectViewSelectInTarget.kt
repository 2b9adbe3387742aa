/*
 * Finds a file's node by giving the pane a tree visitor that stops at the first node whose virtual
 * file equals the given file. The returned promise carries the path that was found.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.ide.SelectInTarget
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.tree.TreeVisitor
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import javax.swing.tree.TreePath
import org.jetbrains.concurrency.Promise

/** Selects a file's node in the pane, among the nodes loaded so far. */
class ThinClientProjectViewSelectInTarget(private val pane: ThinClientProjectViewPane) : SelectInTarget {
  /**
   * The walk goes on past any other kind of node or any node with another file. requestFocus is
   * passed through as it is, and project is not read.
   */
  fun selectIn(project: Project, file: VirtualFile, requestFocus: Boolean): Promise<TreePath> =
    pane.select(TreeVisitor { path ->
      if ((path.lastPathComponent as? ThinClientProjectViewNode)?.virtualFile == file) TreeVisitor.Action.INTERRUPT
      else TreeVisitor.Action.CONTINUE
    }, requestFocus)
}
