// Stand-in for the host platform, not part of the product.
package com.jetbrains.rdserver.portForwarding

object PortForwardingConfiguration {
  @get:JvmName("validPortsRange")
  val validPortsRange: IntRange = 1..65535

  fun getValidPortsRange(): IntRange = validPortsRange
}
