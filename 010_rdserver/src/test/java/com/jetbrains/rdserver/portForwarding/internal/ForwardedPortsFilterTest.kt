/*
 * Checks ForwardedPortsFilter over four ports: a global direct forward, a per-client direct
 * forward, a per-client reversed forward and a URL exposure. The target number is the one passed
 * to create, and the counterpart is set afterwards. The tests trace which of the two numbers each
 * filter matches for each direction. They also show that input order is kept, that the exposure
 * has no direction, and that the extension and plain-argument forms agree.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import com.jetbrains.rdserver.portForwarding.internal.ForwardedPortsFilter.filterBackendForwardedPorts
import com.jetbrains.rdserver.portForwarding.internal.ForwardedPortsFilter.filterForwardedPortsByCounterpartPortNumber
import com.jetbrains.rdserver.portForwarding.internal.ForwardedPortsFilter.filterForwardedPortsByTargetPortNumber
import com.jetbrains.rdserver.portForwarding.internal.ForwardedPortsFilter.filterFrontendForwardedPorts
import com.jetbrains.rdserver.portForwarding.internal.ForwardedPortsFilter.filterPortsByDirection
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpForwardingConfigurationImpl
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpReversedForwardingConfigurationImpl
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class ForwardedPortsFilterTest {
  /**
   * counterpartPortNumber is assigned after creation; null leaves a port with no counterpart, as
   * for the exposure.
   */
  private fun port(target: Int, counterpart: Int?, configuration: PortConfiguration): ForwardedPort =
    ForwardedPortImpl.create(target, emptySet(), configuration, PortPresentation()).also { it.counterpartPortNumber = counterpart }

  /**
   * Target 8080 and counterpart 18080, direct; the per-client direct port below swaps 8080 and
   * 9000 relative to the reversed one.
   */
  private val global = port(8080, 18080, PortConfiguration.TcpForwarding(PortDirectionType.DIRECT, false))
  private val perClientDirect = port(9000, 8080, PerClientTcpForwardingConfigurationImpl(PerClientTcpForwardingConfigurationImpl.Attributes(8080)))
  private val reversed = port(8080, 9000, PerClientTcpReversedForwardingConfigurationImpl(PerClientTcpForwardingConfigurationImpl.Attributes(9000)))
  private val exposed = port(8080, null, PortConfiguration.UrlExposure("http://127.0.0.1:8080"))
  private val ports = listOf(global, perClientDirect, reversed, exposed)

  @Test
  fun `ports are split by direction and exposed urls belong to neither`() {
    assertEquals(listOf(global, perClientDirect), ports.filterPortsByDirection(PortDirectionType.DIRECT))
    assertEquals(listOf(reversed), ports.filterPortsByDirection(PortDirectionType.REVERSED))
  }

  @Test
  fun `target and counterpart numbers are matched within one direction`() {
    // Target 8080 in DIRECT picks only global: reversed and the exposure also target 8080 but are
    // filtered out by direction.
    assertEquals(listOf(global), ports.filterForwardedPortsByTargetPortNumber(PortDirectionType.DIRECT, 8080))
    assertEquals(listOf(reversed), ports.filterForwardedPortsByTargetPortNumber(PortDirectionType.REVERSED, 8080))
    assertEquals(listOf(perClientDirect), ports.filterForwardedPortsByCounterpartPortNumber(PortDirectionType.DIRECT, 8080))
    // The reversed port's counterpart is 9000, so nothing matches 8080.
    assertEquals(emptyList<ForwardedPort>(), ports.filterForwardedPortsByCounterpartPortNumber(PortDirectionType.REVERSED, 8080))
  }

  @Test
  fun `backend and frontend sides take the number from opposite fields of the two directions`() {
    // backend side: direct ports by target, reversed ports by counterpart
    assertEquals(listOf(global), ports.filterBackendForwardedPorts(8080))
    // 9000 matches perClientDirect by target and reversed by counterpart; for 8080 above, global
    // matches by target while reversed's counterpart 9000 does not.
    assertEquals(listOf(perClientDirect, reversed), ports.filterBackendForwardedPorts(9000))
    // frontend side: direct ports by counterpart, reversed ports by target
    assertEquals(listOf(perClientDirect, reversed), ports.filterFrontendForwardedPorts(8080))
    // For 8080 above, perClientDirect matches by counterpart and reversed by target; 9000 is
    // neither a direct counterpart (18080, 8080) nor the reversed target (8080).
    assertEquals(emptyList<ForwardedPort>(), ports.filterFrontendForwardedPorts(9000))
  }

  @Test
  fun `the call form with the ports as first argument gives the same result`() {
    assertEquals(ports.filterBackendForwardedPorts(9000), ForwardedPortsFilter.filterBackendForwardedPorts(ports, 9000))
    assertEquals(ports.filterFrontendForwardedPorts(8080), ForwardedPortsFilter.filterFrontendForwardedPorts(ports, 8080))
    assertEquals(ports.filterForwardedPortsByTargetPortNumber(PortDirectionType.REVERSED, 8080),
                 ForwardedPortsFilter.filterForwardedPortsByTargetPortNumber(ports, PortDirectionType.REVERSED, 8080))
  }
}
