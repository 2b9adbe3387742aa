package com.jetbrains.rdserver.actions.timestamps

import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project

/** The project view nodes a client had selected in [project] when it asked for an action. */
class BackendProjectViewSelection(private val project: Project, private val nodes: List<AbstractTreeNode<*>>) {
  /** The selected nodes, or none when [session] is in another project than the selection. */
  fun getNodes(session: ClientProjectSession): List<AbstractTreeNode<*>> =
    if (session.project == project) nodes else emptyList()
}
