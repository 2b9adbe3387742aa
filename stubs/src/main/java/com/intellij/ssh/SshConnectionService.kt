// Stand-in for the host platform, not part of the product.
package com.intellij.ssh

import com.intellij.openapi.application.ApplicationManager
import com.jcraft.jsch.agentproxy.Connector
import java.util.function.Supplier

abstract class SshConnectionService {
  /** The local agent's connector and a description of it, or null when no agent could be reached. */
  abstract val agentProxyConnectorFactory: Supplier<Pair<Connector, String>?>

  companion object {
    @JvmStatic
    fun getInstance(): SshConnectionService = ApplicationManager.getApplication().getService(SshConnectionService::class.java)
  }
}
