/*
 * Holds the project view logger and a helper that maps an action's selected items to host ids.
 * Items that are not project view nodes, or have no id, are skipped, and an empty selection gives
 * an empty list.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.diagnostic.logger
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode

internal val LOG = logger<ThinClientProjectViewPane>()

/** Host ids of the selected project view nodes. */
internal fun AnActionEvent.getNavigatableIDs(): List<Int> =
  getData(PlatformCoreDataKeys.SELECTED_ITEMS).orEmpty().mapNotNull { (it as? ThinClientProjectViewNode)?.id }
