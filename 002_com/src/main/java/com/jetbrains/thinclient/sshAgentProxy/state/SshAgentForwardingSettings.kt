package com.jetbrains.thinclient.sshAgentProxy.state

import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.thinclient.sshAgentProxy.ConnectionParams
import com.jetbrains.thinclient.sshAgentProxy.SshAgentForwardingSettingsListener

/** Whether the client answers the host's SSH agent requests, and what the user allowed so far. */
class SshAgentForwardingSettings {
  var forwardingEnabled: Boolean = false
    set(value) {
      if (field == value) return
      field = value
      ApplicationManager.getApplication().messageBus.syncPublisher(SshAgentForwardingSettingsListener.TOPIC).forwardingEnabledChanged(value)
    }

  var lastDialogAuthState: AuthDialogState? = null

  /** The parameters the user allowed for the whole session (access type AllowForSession). */
  var currentSessionParams: ConnectionParams? = null

  companion object {
    @JvmStatic
    fun getInstance(): SshAgentForwardingSettings =
      ApplicationManager.getApplication().getService(SshAgentForwardingSettings::class.java)
  }
}
