package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.util.messages.Topic

/** Told when the user turns SSH agent forwarding on or off. */
interface SshAgentForwardingSettingsListener {
  fun forwardingEnabledChanged(enabled: Boolean)

  companion object {
    @JvmField
    val TOPIC: Topic<SshAgentForwardingSettingsListener> =
      Topic(SshAgentForwardingSettingsListener::class.java.simpleName, SshAgentForwardingSettingsListener::class.java)
  }
}
