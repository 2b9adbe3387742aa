// Stand-in for the host platform, not part of the product.
package com.jetbrains.rd.platform.codeWithMe.portForwarding

fun isExposedPort(configuration: PortConfiguration): Boolean = configuration.isExposedPort()

fun isGlobalForwardedPort(configuration: PortConfiguration): Boolean = configuration.isGlobalForwardedPort()

fun isPerClientDirectForwardedPort(configuration: PortConfiguration): Boolean = configuration.isPerClientDirectForwardedPort()

fun isPerClientReversedForwardedPort(configuration: PortConfiguration): Boolean = configuration.isPerClientReversedForwardedPort()
