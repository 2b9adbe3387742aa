/*
 * Serves the host's pane model to a Swing tree. Each parent's child list is built on demand from
 * the pane model's children map, keyed by the parent's id. The list is then cached, so count,
 * index and child queries all see the same node instances. invalidate clears the whole cache,
 * while refresh clears only the entries for the given paths. Both then notify the registered
 * listeners so the tree reads the nodes again.
 */
package com.jetbrains.thinclient.projectView

import com.jetbrains.rd.ide.model.RdProjectViewPane
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.SwingUtilities
import javax.swing.event.TreeModelEvent
import javax.swing.event.TreeModelListener
import javax.swing.tree.TreeModel
import javax.swing.tree.TreePath

/** The host's project view nodes as a Swing tree model; children are read from the pane model and cached until invalidated. */
class ThinClientTreeModel(private val binding: ThinClientProjectViewPaneBinding) : TreeModel {
  private val root = ThinClientProjectViewNode(null)
  private val cache = ConcurrentHashMap<Int, List<ThinClientProjectViewNode>>()
  private val listeners = CopyOnWriteArrayList<TreeModelListener>()

  private fun children(parent: Any?): List<ThinClientProjectViewNode> {
    // The root node has a null id, so it is looked up as ROOT_ID. Any object that is not a project
    // view node has no children.
    val id = (parent as? ThinClientProjectViewNode)?.let { it.id ?: RdProjectViewPane.ROOT_ID } ?: return emptyList()
    return cache.getOrPut(id) { binding.model.children[id].orEmpty().map { ThinClientProjectViewNode(it) } }
  }

  override fun getRoot(): Any = root

  /**
   * An index out of range yields null instead of throwing.
   */
  override fun getChild(parent: Any?, index: Int): Any? = children(parent).getOrNull(index)

  override fun getChildCount(parent: Any?): Int = children(parent).size

  override fun isLeaf(node: Any?): Boolean = (node as? ThinClientProjectViewNode)?.descriptor?.isLeaf ?: false

  override fun valueForPathChanged(path: TreePath?, newValue: Any?) {}

  /**
   * Because the list is cached, the node instances the tree got earlier are the ones searched, so
   * indexOf can find them.
   */
  override fun getIndexOfChild(parent: Any?, child: Any?): Int = children(parent).indexOf(child)

  override fun addTreeModelListener(l: TreeModelListener) {
    listeners.add(l)
  }

  override fun removeTreeModelListener(l: TreeModelListener) {
    listeners.remove(l)
  }

  /** Drops every cached node and reloads from the root. */
  fun invalidate() {
    cache.clear()
    // The cache is cleared at once on the calling thread, but listeners are only notified on the
    // Swing event thread.
    runOrInvokeLater { fire(TreeModelEvent(this, TreePath(root)), structure = true) }
  }

  /** Reloads the nodes at [paths]: their children too when [structure] is set. */
  fun refresh(paths: List<TreePath?>, structure: Boolean) {
    for (path in paths.filterNotNull()) {
      // Only a structural refresh drops the node's cached children, so the next read rebuilds them
      // from the pane model.
      if (structure) (path.lastPathComponent as? ThinClientProjectViewNode)?.let { cache.remove(it.id ?: RdProjectViewPane.ROOT_ID) }
      fire(TreeModelEvent(this, path), structure)
    }
  }

  private fun fire(event: TreeModelEvent, structure: Boolean) {
    listeners.forEach { if (structure) it.treeStructureChanged(event) else it.treeNodesChanged(event) }
  }

  fun runOrInvokeLater(task: Runnable) {
    if (SwingUtilities.isEventDispatchThread()) task.run() else SwingUtilities.invokeLater(task)
  }
}
