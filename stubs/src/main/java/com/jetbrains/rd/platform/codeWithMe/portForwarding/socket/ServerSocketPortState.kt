// Stand-in for the host platform, not part of the product.
package com.jetbrains.rd.platform.codeWithMe.portForwarding.socket

sealed class ServerSocketPortState {
  object NotAssigned : ServerSocketPortState()

  class Assigned(val port: Int) : ServerSocketPortState()

  class FailedToAssign(val reason: String) : ServerSocketPortState()
}
