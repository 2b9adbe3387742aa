/*
 * Handles a dialog request coming from an external command line. It compares requestedDialog with
 * a fixed set of strings decoded by ProcessExternalCommandLineStrings. Each match either asks the
 * ShowDialogStarter to invoke an action or opens a settings dialog for the default project. A
 * request that matches nothing, including null, shows an error dialog and returns a failing
 * CliResult. Every matched branch falls through to CliResult.OK.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.CommonBundle
import com.intellij.ide.CliResult
import com.intellij.ide.actions.ShowSettingsUtilImpl
import com.intellij.ide.plugins.PluginManagerConfigurable
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.ui.Messages
import com.intellij.util.application

/**
 * The function suspends only in the two settings branches, where the ProjectManager service is
 * fetched with getServiceAsync before its default project is read.
 */
suspend fun processExternalCommandLine(requestedDialog: String?, starter: ShowDialogStarter): CliResult {
    when (requestedDialog) {
        ProcessExternalCommandLineStrings.decryptString(984020908, 984021079, 17717724116298L.toInt()) -> {
            starter.invokeAction(ProcessExternalCommandLineStrings.decryptString(984020899, -984022401, 17717724116298L.toInt()))
        }
        ProcessExternalCommandLineStrings.decryptString(984020905, 984016049, 17717724116298L.toInt()) -> {
            val project = (application as ComponentManagerEx).getServiceAsync(ProjectManager::class.java).defaultProject
            val configurable = PluginManagerConfigurable()
            // The configurable is created here rather than looked up, so it is disposed in finally
            // even if editConfigurable throws.
            try {
                ShowSettingsUtil.getInstance().editConfigurable(project, configurable)
            } finally {
                configurable.disposeUIResources()
            }
        }
        ProcessExternalCommandLineStrings.decryptString(984020907, 984016048, 17717724116298L.toInt()) -> {
            starter.invokeAction(ProcessExternalCommandLineStrings.decryptString(984020898, 983998378, 17717724116298L.toInt()))
        }
        ProcessExternalCommandLineStrings.decryptString(984020906, 983990455, 17717724116298L.toInt()) -> {
            starter.invokeAction(ProcessExternalCommandLineStrings.decryptString(984020897, 983998576, 17717724116298L.toInt()))
        }
        ProcessExternalCommandLineStrings.decryptString(984020904, -984012617, 17717724116298L.toInt()) -> {
            val project = (application as ComponentManagerEx).getServiceAsync(ProjectManager::class.java).defaultProject
            // The configurable groups array is spread into the vararg parameter, so the dialog
            // receives every group returned for the default project.
            ShowSettingsUtil.getInstance().showSettingsDialog(project, *ShowSettingsUtilImpl.getConfigurableGroups(project, true))
        }
        else -> {
            // A null requestedDialog never equals a decoded string, so it reaches this branch and
            // a decoded fallback replaces it as the message argument.
            val errorMessage = CodeWithMeUnattendedHostBundle.message(ProcessExternalCommandLineStrings.decryptString(984020900, -984018586, 17717724116298L.toInt()), requestedDialog ?: ProcessExternalCommandLineStrings.decryptString(984020901, 984002833, 17717724116298L.toInt()))
            Messages.showErrorDialog(errorMessage, CommonBundle.message(ProcessExternalCommandLineStrings.decryptString(984020902, 984014614, 17717724116298L.toInt())))
            // Exit code 1 carries the same message the user just saw in the error dialog.
            return CliResult(1, errorMessage)
        }
    }
    return CliResult.OK
}
