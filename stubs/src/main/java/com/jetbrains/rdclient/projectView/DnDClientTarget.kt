// Stand-in for the host platform, not part of the product.
package com.jetbrains.rdclient.projectView

import com.intellij.ide.dnd.DnDTarget
import com.intellij.ide.projectView.impl.AbstractProjectViewPane
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.rd.ide.model.RdDndTargetType
import javax.swing.tree.TreePath

abstract class DnDClientTarget<TSource : Any, TTarget : Any>(protected val projectViewPane: AbstractProjectViewPane) : DnDTarget {
  abstract fun getSource(obj: Any): TSource?

  abstract fun getTarget(path: TreePath): TTarget?

  abstract fun isApplicableFor(source: TSource, target: TTarget, orderType: RdDndOrderType, actionType: RdDndActionType): Boolean

  abstract fun getTargetOrderType(target: TTarget): RdDndTargetType

  abstract fun execute(source: TSource, target: TTarget, orderType: RdDndOrderType, actionType: RdDndActionType)
}
