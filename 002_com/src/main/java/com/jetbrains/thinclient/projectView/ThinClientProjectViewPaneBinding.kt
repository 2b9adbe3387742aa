package com.jetbrains.thinclient.projectView

import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.RdProjectViewNavigation
import com.jetbrains.rd.ide.model.RdProjectViewPane
import com.jetbrains.rd.util.lifetime.Lifetime

/** Ties a client project view pane to the host's pane model for the life of the session. */
class ThinClientProjectViewPaneBinding(
  val project: Project,
  val model: RdProjectViewPane,
  val lifetime: Lifetime,
) {
  /** Asks the host to open the nodes [ids]. */
  fun navigate(ids: List<Int>, requestFocus: Boolean, openInRightSplit: Boolean = false) {
    if (ids.isEmpty()) return
    model.navigate.fire(RdProjectViewNavigation(ids, requestFocus, openInRightSplit))
  }
}
