package com.jetbrains.rdserver.portForwarding.internal

import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation

/**
 * The application's port forwarding service, created by the host from plugin.xml: the ports of
 * [PortForwardingManagerImpl], with port creation open to callers. Reverse forwarding asks the controller first.
 */
class BackendPortForwardingManager : PortForwardingManagerImpl() {
  fun forwardPort(
    portNumber: Int,
    configuration: PortConfiguration,
    presentation: PortPresentation,
    labels: Set<String> = emptySet(),
  ): PortForwardingResult = createDirectPort(portNumber, configuration, presentation, labels)

  suspend fun forwardReversePort(
    portNumber: Int,
    configuration: PortConfiguration,
    presentation: PortPresentation,
    labels: Set<String> = emptySet(),
  ): PortForwardingResult = createReversePort(portNumber, configuration, presentation, labels)
}
