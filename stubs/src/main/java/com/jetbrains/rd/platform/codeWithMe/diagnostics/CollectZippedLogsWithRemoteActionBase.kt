// Stand-in for the host platform, not part of the product.
package com.jetbrains.rd.platform.codeWithMe.diagnostics

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.project.Project
import java.io.File

/**
 * Log collection action; client-log collection here returns null.
 */
abstract class CollectZippedLogsWithRemoteActionBase : AnAction() {
  abstract fun canCollectRemoteLogs(project: Project?): Boolean

  abstract suspend fun collectLogs(project: Project?, collectClientLogs: Boolean): File?

  protected suspend fun collectLogsFromClient(project: Project?, collectClientLogs: Boolean): File? = null
}
