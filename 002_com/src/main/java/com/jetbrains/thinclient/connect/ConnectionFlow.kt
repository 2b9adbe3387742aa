package com.jetbrains.thinclient.connect

import com.jetbrains.thinclient.connect2.ConnectionFailure
import com.jetbrains.thinclient.connect2.ConnectionResult
import com.jetbrains.thinclient.connect2.SessionConnector
import com.jetbrains.thinclient.link.ConnectionFlowArguments

// Works out how to connect to the host a link names: a connector for a link to a host, a failure otherwise
object ConnectionFlow {
  fun run(arguments: ConnectionFlowArguments): ConnectionResult {
    val link = arguments.link
    if (link.scheme == null || link.host == null) {
      return ConnectionFailure(link)
    }
    return SessionConnector(arguments.userName, link)
  }
}
