/*
 * Publishes host latency as a read-only reactive property. Each report overwrites it: a missing
 * state token or a negative latency gives NoConnectionToHost, and anything else gives Connected. A
 * background job later replaces that Connected value with NoValueFromGateway. It waits one ping
 * interval first, unless a newer report ends its lifetime.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.openapi.rd.util.launchBackground
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.thinclient.connect.timing.RetryDelays
import kotlinx.coroutines.delay

internal class NetworkLatencyTracker(connectionLifetime: Lifetime) {
  private val staleStatusCheckLifetimes = SequentialLifetimes(connectionLifetime)

  private val _networkLatency = Property<ThinClientNetworkLatency>(ThinClientNetworkLatency.NotInitialized)
  val networkLatency: IPropertyView<ThinClientNetworkLatency> = _networkLatency

  fun reportNetworkLatency(latency: Int) {
    val connectionState = ThinClientConnectionState.stateToken()
    // next() runs before the early return, so a pending staleness job from the last report ends
    // even when this report marks no connection.
    val staleStatusCheckLifetime = staleStatusCheckLifetimes.next()

    // For example, a latency of -1 is treated as no connection, even while a token exists.
    if (connectionState == null || latency < 0) {
      _networkLatency.value = ThinClientNetworkLatency.NoConnectionToHost
      return
    }

    _networkLatency.value = ThinClientNetworkLatency.Connected(latency)

    staleStatusCheckLifetime.launchBackground {
      // Without a state token the value is marked stale right away, skipping the wait
      if (ThinClientConnectionState.stateToken() != null) {
        delay(RetryDelays.networkInfoPingInterval.value)
      }
      _networkLatency.value = ThinClientNetworkLatency.NoValueFromGateway(latency)
    }
  }
}
