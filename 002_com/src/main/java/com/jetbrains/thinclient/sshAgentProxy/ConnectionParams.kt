package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.util.text.nullize

/** What the user chose in the SSH authentication dialog: where the keys come from. */
class ConnectionParams(
  var forwardingType: ForwardingType = ForwardingType.LocalAgent,
  /** The key file the user typed or picked; empty means "use the auto-detected key". */
  var keyPath: String = "",
  /** A key file found on the client machine, if any. */
  var autodetectedKeyPath: String? = null,
) {
  /** The key file to load: the chosen one, else the auto-detected one. */
  val resolvedKeyPath: String?
    get() = keyPath.nullize(true) ?: autodetectedKeyPath

  override fun toString(): String = "ConnectionParams(forwardingType=$forwardingType, keyPath=$keyPath, autodetectedKeyPath=$autodetectedKeyPath)"
}
