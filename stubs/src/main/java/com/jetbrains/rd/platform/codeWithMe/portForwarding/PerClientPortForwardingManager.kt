// Stand-in for the host platform, not part of the product.
package com.jetbrains.rd.platform.codeWithMe.portForwarding

import com.intellij.openapi.client.ClientAppSession

interface PerClientPortForwardingManager {
  val ports: List<ForwardedPort>

  companion object {
    @JvmStatic
    fun getInstance(session: ClientAppSession): PerClientPortForwardingManager =
      session.getService(PerClientPortForwardingManager::class.java)
  }
}
