/*
 * Narrows lists of forwarded ports to one direction and, optionally, to one port number on the
 * target or counterpart side. Each port's direction comes from its configuration: global and
 * per-client direct ports count as direct, and per-client reversed ports count as reversed. The
 * public extension functions branch on PortDirectionType and call four private filters. The
 * backend and frontend variants concatenate one direct and one reverse filter. The object keeps no
 * mutable state, and each call returns a new list without changing the input.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isGlobalForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientDirectForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort

/**
 * Filters forwarded ports by their direction and by their target or counterpart port numbers.
 */
object ForwardedPortsFilter {
    private val logger = Logger.getInstance(ForwardedPortsFilter::class.java)

    fun List<ForwardedPort>.filterPortsByDirection(
        direction: PortDirectionType,
    ): List<ForwardedPort> {
        // The when has no else branch, so adding a PortDirectionType value stops compilation until
        // that value gets its own filter here.
        return when (direction) {
            PortDirectionType.DIRECT -> filterDirectForwardedPorts()
            PortDirectionType.REVERSED -> filterReverseForwardedPorts()
        }
    }

    // Keeps global and per-client *direct* forwarded ports
    fun List<ForwardedPort>.filterDirectForwardedPorts(): List<ForwardedPort> {
        return filter { port ->
            when {
                // Global ports are kept whatever their per-client status, and any matching branch
                // is enough to keep the port.
                port.configuration.isGlobalForwardedPort() -> true
                port.configuration.isPerClientDirectForwardedPort() -> true
                else -> false
            }
        }
    }

    // Keeps only per-client reverse forwarded ports
    fun List<ForwardedPort>.filterReverseForwardedPorts(): List<ForwardedPort> {
        // Global ports are never checked here, so they are kept only when
        // isPerClientReversedForwardedPort is true for them.
        return filter { port ->
            port.configuration.isPerClientReversedForwardedPort()
        }
    }

    // Filters forwarded ports of the given direction by their targetPortNumber field
    fun List<ForwardedPort>.filterForwardedPortsByTargetPortNumber(
        portDirectionType: PortDirectionType,
        targetPortNumber: Int
    ): List<ForwardedPort> {
        // For example, DIRECT with 8080 keeps global or per-client direct ports whose
        // targetPortNumber is 8080, and REVERSED with 8080 keeps per-client reversed ports with
        // that target.
        return when (portDirectionType) {
            PortDirectionType.DIRECT -> filterDirectPortsByTargetPortNumber(targetPortNumber)
            PortDirectionType.REVERSED -> filterReversePortsByTargetPortNumber(targetPortNumber)
        }
    }

    // Filters forwarded ports of the given direction by their counterpartPortNumber field
    fun List<ForwardedPort>.filterForwardedPortsByCounterpartPortNumber(
        portDirectionType: PortDirectionType,
        counterpartPortNumber: Int
    ): List<ForwardedPort> {
        return when (portDirectionType) {
            PortDirectionType.DIRECT -> filterDirectPortsByCounterpartPortNumber(counterpartPortNumber)
            PortDirectionType.REVERSED -> filterReversePortsByCounterpartPortNumber(counterpartPortNumber)
        }
    }

    // Ports whose backend side uses the given port number:
    // direct ports by target, reverse ports by counterpart
    fun List<ForwardedPort>.filterBackendForwardedPorts(
        portNumber: Int
    ): List<ForwardedPort> {
        // The direct matches come first, followed by the reverse matches. Nothing removes
        // duplicates between the two lists. For port 3000, a direct port targeting 3000 and a
        // reversed port whose counterpart is 3000 are both returned, in that order.
        return filterDirectPortsByTargetPortNumber(portNumber) +
                filterReversePortsByCounterpartPortNumber(portNumber)
    }

    // Ports whose frontend side uses the given port number:
    // direct ports by counterpart, reverse ports by target
    fun List<ForwardedPort>.filterFrontendForwardedPorts(
        portNumber: Int
    ): List<ForwardedPort> {
        // This is the mirror of the backend filter. For port 3000, a direct port whose counterpart
        // is 3000 comes first, then a reversed port targeting 3000.
        return filterDirectPortsByCounterpartPortNumber(portNumber) +
                filterReversePortsByTargetPortNumber(portNumber)
    }

    // The same filters called with the ports as first argument
    @JvmName("filterForwardedPortsByTargetPortNumberOf")
    fun filterForwardedPortsByTargetPortNumber(ports: List<ForwardedPort>, portDirectionType: PortDirectionType, targetPortNumber: Int) =
        ports.filterForwardedPortsByTargetPortNumber(portDirectionType, targetPortNumber)

    @JvmName("filterForwardedPortsByCounterpartPortNumberOf")
    fun filterForwardedPortsByCounterpartPortNumber(ports: List<ForwardedPort>, portDirectionType: PortDirectionType, counterpartPortNumber: Int) =
        ports.filterForwardedPortsByCounterpartPortNumber(portDirectionType, counterpartPortNumber)

    @JvmName("filterBackendForwardedPortsOf")
    fun filterBackendForwardedPorts(ports: List<ForwardedPort>, portNumber: Int) = ports.filterBackendForwardedPorts(portNumber)

    @JvmName("filterFrontendForwardedPortsOf")
    fun filterFrontendForwardedPorts(ports: List<ForwardedPort>, portNumber: Int) = ports.filterFrontendForwardedPorts(portNumber)

    private fun List<ForwardedPort>.filterDirectPortsByTargetPortNumber(
        targetPortNumber: Int
    ): List<ForwardedPort> {
        return filter { port ->
            when {
                // The global and per-client branches use the same number test, so a port qualifies
                // only when both its kind and its targetPortNumber match.
                port.configuration.isGlobalForwardedPort() && port.targetPortNumber == targetPortNumber -> true
                port.configuration.isPerClientDirectForwardedPort() && port.targetPortNumber == targetPortNumber -> true
                else -> false
            }
        }
    }

    private fun List<ForwardedPort>.filterDirectPortsByCounterpartPortNumber(
        counterpartPortNumber: Int
    ): List<ForwardedPort> {
        return filter { port ->
            when {
                // This is the same structure as the target filter, but it compares
                // counterpartPortNumber instead.
                port.configuration.isGlobalForwardedPort() && port.counterpartPortNumber == counterpartPortNumber -> true
                port.configuration.isPerClientDirectForwardedPort() && port.counterpartPortNumber == counterpartPortNumber -> true
                else -> false
            }
        }
    }

    private fun List<ForwardedPort>.filterReversePortsByTargetPortNumber(
        targetPortNumber: Int
    ): List<ForwardedPort> {
        // Both conditions must hold. A reversed port with a different targetPortNumber is dropped,
        // and so is a direct port with a matching one.
        return filter { port ->
            port.configuration.isPerClientReversedForwardedPort() &&
                    port.targetPortNumber == targetPortNumber
        }
    }

    private fun List<ForwardedPort>.filterReversePortsByCounterpartPortNumber(
        counterpartPortNumber: Int
    ): List<ForwardedPort> {
        // Reverse ports are matched on counterpartPortNumber, which is the side the backend filter
        // treats as the backend port.
        return filter { port ->
            port.configuration.isPerClientReversedForwardedPort() &&
                    port.counterpartPortNumber == counterpartPortNumber
        }
    }
}
