// Stand-in for the host platform, not part of the product.
package com.jetbrains.rdserver.portForwarding

object PortForwardingConfiguration {
  val validPortsRange: IntRange = 1..65535
}
