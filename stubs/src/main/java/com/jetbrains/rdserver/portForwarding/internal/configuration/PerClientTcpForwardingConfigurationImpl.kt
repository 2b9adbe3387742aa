// Stand-in for the host platform, not part of the product.
package com.jetbrains.rdserver.portForwarding.internal.configuration

import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType

class PerClientTcpForwardingConfigurationImpl(val attributes: Attributes) :
  PortConfiguration.TcpForwarding(PortDirectionType.DIRECT, true) {
  class Attributes(val preferredPortNumber: Int)
}
