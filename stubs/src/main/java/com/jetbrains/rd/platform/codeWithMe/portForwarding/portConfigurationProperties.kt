// Stand-in for the host platform, not part of the product.
package com.jetbrains.rd.platform.codeWithMe.portForwarding

val PortConfiguration.isExposedPort: Boolean get() = isExposedPort()

val PortConfiguration.isGlobalForwardedPort: Boolean get() = isGlobalForwardedPort()

val PortConfiguration.isPerClientDirectForwardedPort: Boolean get() = isPerClientDirectForwardedPort()

val PortConfiguration.isPerClientReversedForwardedPort: Boolean get() = isPerClientReversedForwardedPort()
