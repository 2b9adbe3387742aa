package com.jetbrains.thinclient.lux.adapter

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import java.awt.event.HierarchyEvent
import java.awt.event.HierarchyListener

// Repaints the panel when it is moved to another parent while its lifetime lasts
internal class LuxPanelParentListener(
  private val lifetime: Lifetime,
  private val panel: LuxFrontendPanel,
) : HierarchyListener {
  override fun hierarchyChanged(e: HierarchyEvent) {
    if ((e.changeFlags and HierarchyEvent.PARENT_CHANGED.toLong()) == 0L || e.changed !== panel) return
    if (!lifetime.isAlive || panel.parent == null) return
    panel.revalidate()
    panel.repaint()
  }
}
