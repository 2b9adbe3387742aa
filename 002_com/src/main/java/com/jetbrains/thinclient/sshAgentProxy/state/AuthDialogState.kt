package com.jetbrains.thinclient.sshAgentProxy.state

import com.jetbrains.thinclient.sshAgentProxy.ConnectionParams
import com.jetbrains.thinclient.sshAgentProxy.ProvideAccessType

/** The choices of the SSH authentication dialog, kept to prefill it next time. */
class AuthDialogState {
  var accessType: ProvideAccessType = ProvideAccessType.AllowForThisRequest
  var connectionParams: ConnectionParams = ConnectionParams()
}
