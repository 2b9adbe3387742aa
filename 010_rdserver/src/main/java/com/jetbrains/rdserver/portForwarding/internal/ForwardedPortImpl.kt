package com.jetbrains.rdserver.portForwarding.internal

import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation

/**
 * A port held by [PortForwardingManagerImpl]: the backend-side [targetPortNumber] and, once the other side has
 * bound it, the [counterpartPortNumber]. It stays valid until the manager removes it.
 */
internal class ForwardedPortImpl private constructor(
  override val targetPortNumber: Int,
  override val labels: Set<String>,
  override val configuration: PortConfiguration,
  override val presentation: PortPresentation,
) : ForwardedPort {
  @Volatile
  var isValid: Boolean = true

  @Volatile
  override var counterpartPortNumber: Int? = null

  companion object {
    fun create(portNumber: Int, labels: Set<String>, configuration: PortConfiguration, presentation: PortPresentation): ForwardedPortImpl =
      ForwardedPortImpl(portNumber, labels.toSet(), configuration, presentation)
  }
}
