// Stand-in for the host platform, not part of the product.
package com.jetbrains.rd.platform.codeWithMe.portForwarding

fun PortConfiguration.isExposedPort(): Boolean = this is PortConfiguration.UrlExposure

fun PortConfiguration.isGlobalForwardedPort(): Boolean =
  this is PortConfiguration.TcpForwarding && !isPerClient

fun PortConfiguration.isPerClientDirectForwardedPort(): Boolean =
  this is PortConfiguration.TcpForwarding && isPerClient && type == PortDirectionType.DIRECT

fun PortConfiguration.isPerClientReversedForwardedPort(): Boolean =
  this is PortConfiguration.TcpForwarding && isPerClient && type == PortDirectionType.REVERSED
