// Stand-in for the host platform, not part of the product.
package com.jetbrains.rdserver.portForwarding.internal.configuration

import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType

class PerClientTcpReversedForwardingConfigurationImpl(val attributes: PerClientTcpForwardingConfigurationImpl.Attributes) :
  PortConfiguration.TcpForwarding(PortDirectionType.REVERSED, true)
