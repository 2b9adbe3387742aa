// Stand-in for the host platform, not part of the product.
package com.jetbrains.thinclient.projectView.nodes

import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.ide.model.RdProjectViewNodeDescriptor

open class ThinClientProjectViewNode(val descriptor: RdProjectViewNodeDescriptor?, val virtualFile: VirtualFile? = null) :
  AbstractTreeNode<RdProjectViewNodeDescriptor?>(descriptor) {
  val id: Int? get() = descriptor?.id
  val name: String? get() = descriptor?.name

  override fun toString(): String = name ?: ""
}
