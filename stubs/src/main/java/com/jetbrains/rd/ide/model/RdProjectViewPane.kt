// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ide.model

import com.jetbrains.codeWithMe.model.AbstractRdProjectViewDndAction
import com.jetbrains.rd.util.reactive.Signal
import java.util.concurrent.ConcurrentHashMap

class RdProjectViewPane(
  val id: String,
  val weight: Int,
  val name: String,
  val icon: IconModel?,
  val popupActionGroup: String,
  val dndEnabled: Boolean,
) {
  /** The host's nodes under each node id; the pane's top nodes are under [ROOT_ID]. */
  val children: ConcurrentHashMap<Int, List<RdProjectViewNodeDescriptor>> = ConcurrentHashMap()
  val navigate: Signal<RdProjectViewNavigation> = Signal()
  val dndAction: Signal<AbstractRdProjectViewDndAction> = Signal()

  companion object {
    const val ROOT_ID: Int = -1
  }
}
