/*
 * Picks the row-data class for a forwarded port from its configuration, then resets the new row
 * before handing it out.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data

import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.util.lifetime.Lifetime

object ForwardPortUiDataFactory {
  /** The row for [port], of the kind its configuration names, filled from the port. */
  @JvmStatic
  fun createUiDataFromForwardedPort(lifetime: Lifetime, port: ForwardedPort): ForwardedPortUiData {
    val uiData = when {
      // The reverse check runs first. A configuration that is neither per-client reversed nor
      // exposed is shown as a direct row.
      isPerClientReversedForwardedPort(port.configuration) -> ForwardedReversePortUiData(lifetime, port)
      isExposedPort(port.configuration) -> ForwardedExposedPortUiData(lifetime, port)
      else -> ForwardedDirectPortUiData(lifetime, port)
    }
    // Every row is reset once before it is returned.
    uiData.reset()
    return uiData
  }
}
