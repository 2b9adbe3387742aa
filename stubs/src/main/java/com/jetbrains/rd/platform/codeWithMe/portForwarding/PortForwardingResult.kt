// Stand-in for the host platform, not part of the product.
package com.jetbrains.rd.platform.codeWithMe.portForwarding

sealed class PortForwardingResult {
  class Success(val port: ForwardedPort) : PortForwardingResult()

  sealed class Error(val message: String) : PortForwardingResult()

  class PortAlreadyForwarded(val portNumber: Int) : Error("PortAlreadyForwarded($portNumber)")

  class CyclicForwardingError(val portNumber: Int) : Error("CyclicForwardingError($portNumber)")

  class PortOutOfValidRange(val portNumber: Int, val validRange: IntRange) : Error("PortOutOfValidRange($portNumber, $validRange)")

  class DeclinedByUsers(val portNumber: Int) : Error("DeclinedByUsers($portNumber)")
}
