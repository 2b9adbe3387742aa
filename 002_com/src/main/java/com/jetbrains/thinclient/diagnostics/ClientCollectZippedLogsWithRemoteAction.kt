/*
 * Action that collects zipped logs by calling collectLogsFromClient and always reports that remote
 * logs can be collected. It is dumb-aware, and its update runs on a background thread. With a
 * state token present, update leaves the presentation untouched except at the unattended-host menu
 * place. Otherwise it sets the preview icon on a clone and copies that back onto the event.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.jetbrains.rd.platform.codeWithMe.diagnostics.CollectZippedLogsWithRemoteActionBase
import com.jetbrains.thinclient.unattendedHost.controlCenter.UnattendedHostMenuLabelAction
import java.io.File

class ClientCollectZippedLogsWithRemoteAction : CollectZippedLogsWithRemoteActionBase(), DumbAware {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun canCollectRemoteLogs(project: Project?): Boolean {
    return true
  }

  override suspend fun collectLogs(project: Project?, collectClientLogs: Boolean): File? {
    return collectLogsFromClient(project, collectClientLogs)
  }

  override fun update(e: AnActionEvent) {
    // The preview icon is applied only when there is no state token or the action sits in the
    // unattended-host menu.
    if (ThinClientConnectionState.stateToken() != null && e.place != UnattendedHostMenuLabelAction.ACTION_PLACE) {
      return
    }

    val presentation = e.presentation.clone().apply { icon = AllIcons.Actions.Preview }
    e.presentation.copyFrom(presentation)
  }
}
