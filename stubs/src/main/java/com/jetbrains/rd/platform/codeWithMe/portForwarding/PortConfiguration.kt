// Stand-in for the host platform, not part of the product.
package com.jetbrains.rd.platform.codeWithMe.portForwarding

abstract class PortConfiguration {
  open class UrlExposure(val exposedUrl: String) : PortConfiguration()

  open class TcpForwarding(val type: PortDirectionType, val isPerClient: Boolean) : PortConfiguration()
}
