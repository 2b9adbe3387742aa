package com.jetbrains.rdserver.unattendedHost.portForwarding.ui

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class PortForwardingTabStateTest {
  @Test
  fun `the list of all ports follows the reverse, direct and exposed lists in that order`() {
    val state = PortForwardingTabState()
    // Rows cannot be built here (ForwardedPortUiData decodes an emptied string table when it loads),
    // so two plain elements stand for two ports in the kind lists, where addForwardedPort puts the rows.
    @Suppress("UNCHECKED_CAST")
    val direct = state.directForwardPorts as MutableList<Any>
    @Suppress("UNCHECKED_CAST")
    val reverse = state.reverseForwardPorts as MutableList<Any>
    direct.add("direct 8080")
    reverse.add("reverse 9000")
    assertEquals(listOf("reverse 9000", "direct 8080"), state.allForwardedPorts.toList())

    assertNull(state.removeForwardedPortAt(2))
    direct.remove("direct 8080")
    assertEquals(listOf("reverse 9000"), state.allForwardedPorts.toList())
  }
}
