package com.jetbrains.rdserver.unattendedHost

import com.intellij.ide.CliResult
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModernApplicationStarter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shows one of the host's dialogs (settings, plugins, ...) in the running host: the dialog is the word after the command
 * word, handed to [processExternalCommandLine] of ProcessExternalCommandLine.kt.
 */
class ShowDialogStarter : ModernApplicationStarter() {
  override val isHeadless: Boolean = false

  override suspend fun start(args: List<String>) {
    processExternalCommandLine(args.getOrNull(1), this)
  }

  override fun canProcessExternalCommandLine(): Boolean = true

  override suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult =
    processExternalCommandLine(args.getOrNull(1), this)

  /** Runs the registered action [actionId] on the event thread. */
  suspend fun invokeAction(actionId: String) {
    val action = ActionManager.getInstance().getAction(actionId) ?: throw IllegalStateException("No action registered as $actionId")
    withContext(Dispatchers.EDT) {
      ActionManager.getInstance().tryToExecute(action, null, null, null, true)
    }
  }
}
