/*
 * Walks the tree until it reaches the node carrying the given host id and stops there. The pane
 * model passed in is never read.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.ui.tree.TreeVisitor
import com.jetbrains.rd.ide.model.RdProjectViewPane
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import javax.swing.tree.TreePath

/** Finds the node with the host id [id]. */
class ThinClientTreeVisitor(private val model: RdProjectViewPane, private val id: Int) : TreeVisitor {
  /**
   * A node that is not a project view node never matches.
   */
  override fun visit(path: TreePath): TreeVisitor.Action =
    if ((path.lastPathComponent as? ThinClientProjectViewNode)?.id == id) TreeVisitor.Action.INTERRUPT else TreeVisitor.Action.CONTINUE
}
