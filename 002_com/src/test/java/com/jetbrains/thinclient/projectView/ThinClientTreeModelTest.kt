/*
 * Tests a Swing tree model built on a project-view pane binding. The pane's children map, keyed by
 * parent id with ROOT_ID for the top, is what the tree shows. The binding also sends navigation
 * requests out through the pane's navigate signal. All tests share one lifetime, which is
 * terminated after each test so that subscriptions made on it end.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.RdProjectViewNavigation
import com.jetbrains.rd.ide.model.RdProjectViewNodeDescriptor
import com.jetbrains.rd.ide.model.RdProjectViewPane
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ThinClientTreeModelTest {
  private val lifetime = LifetimeDefinition()
  private val model = RdProjectViewPane("ProjectPane", 0, "Project", null, "ProjectViewPopupMenu", true)
  /**
   * A minimal Project that overrides only name, service lookup and disposed state, and finds no
   * service for any class.
   */
  private val binding = ThinClientProjectViewPaneBinding(object : Project {
    override fun getName() = "p"
    override fun <T : Any> getService(serviceClass: Class<T>): T? = null
    override fun isDisposed() = false
  }, model, lifetime)

  @AfterEach
  fun tearDown() = lifetime.terminate()

  private fun node(id: Int, name: String, leaf: Boolean) = RdProjectViewNodeDescriptor(id, name, leaf, null)

  /**
   * Lists the display text of each child of parent, in the order the tree model gives them.
   */
  private fun names(tree: ThinClientTreeModel, parent: Any) = (0 until tree.getChildCount(parent)).map { tree.getChild(parent, it).toString() }

  @Test
  fun treeShowsTheHostsNodesAndReloadsThemWhenInvalidated() {
    model.children[RdProjectViewPane.ROOT_ID] = listOf(node(1, "src", false))
    model.children[1] = listOf(node(2, "Main.kt", true))
    val tree = ThinClientTreeModel(binding)
    val src = tree.getChild(tree.root, 0) as ThinClientProjectViewNode
    assertEquals(listOf("src"), names(tree, tree.root))
    assertEquals(listOf("Main.kt"), names(tree, src))
    assertTrue(tree.isLeaf(tree.getChild(src, 0)))

    // The host's list for node 1 changes, but the tree has already loaded the children of src.
    model.children[1] = listOf(node(2, "Main.kt", true), node(3, "Util.kt", true))
    assertEquals(listOf("Main.kt"), names(tree, src)) // cached until the host's change is taken in
    tree.invalidate()
    // After invalidation the node is looked up again from the root, and its children now hold both
    // files.
    assertEquals(listOf("Main.kt", "Util.kt"), names(tree, tree.getChild(tree.root, 0)!!))
  }

  @Test
  fun navigationGoesToTheHostOnlyWithSelectedNodes() {
    val sent = mutableListOf<RdProjectViewNavigation>()
    model.navigate.advise(lifetime) { sent.add(it) }
    // An empty selection sends nothing, so only the call with ids 2 and 3 reaches the signal.
    binding.navigate(emptyList(), true)
    binding.navigate(listOf(2, 3), true, true)
    assertEquals(listOf(listOf(2, 3)), sent.map { it.ids })
    // The single request sent carries the right-split flag that the call with ids 2 and 3 set.
    assertTrue(sent.single().openInRightSplit)
  }
}
