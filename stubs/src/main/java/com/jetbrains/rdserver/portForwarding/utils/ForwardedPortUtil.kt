// Stand-in for the host platform, not part of the product.
package com.jetbrains.rdserver.portForwarding.utils

import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort

object ForwardedPortUtil {
  /** Ports the host opens for itself rather than for the user; this stand-in knows none. */
  @JvmStatic
  fun isNonUserTcpPort(port: ForwardedPort): Boolean = false
}
