/*
 * Tests how the latency tracker turns reported pings into latency states, depending on the shared
 * connection token and the ping interval. Each test sets these globals. Tear-down resets them and
 * ends the tracker's lifetime, so no state leaks into the next test.
 */
package com.jetbrains.thinclient.diagnostics

import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.connect.timing.RetryDelays
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class NetworkLatencyTrackerTest {
  private val lifetime = LifetimeDefinition()

  @AfterEach
  fun tearDown() {
    lifetime.terminate()
    ThinClientConnectionState.setStateToken(null)
    RetryDelays.networkInfoPingInterval.value = Duration.INFINITE
  }

  @Test
  fun pingWhileConnectedIsShownThenGoesStale() {
    ThinClientConnectionState.setStateToken(Any())
    RetryDelays.networkInfoPingInterval.value = 100.milliseconds
    val tracker = NetworkLatencyTracker(lifetime)
    assertEquals(ThinClientNetworkLatency.NotInitialized, tracker.networkLatency.value)

    tracker.reportNetworkLatency(42)
    assertEquals(ThinClientNetworkLatency.Connected(42), tracker.networkLatency.value)

    val deadline = System.currentTimeMillis() + 5000
    // Polls for up to five seconds for the value to leave Connected once no new ping comes within
    // the 100 ms interval.
    while (tracker.networkLatency.value is ThinClientNetworkLatency.Connected && System.currentTimeMillis() < deadline) {
      Thread.sleep(10)
    }
    assertEquals(ThinClientNetworkLatency.NoValueFromGateway(42), tracker.networkLatency.value)
  }

  @Test
  fun newPingCancelsTheStaleCheckOfTheLastOne() {
    ThinClientConnectionState.setStateToken(Any())
    RetryDelays.networkInfoPingInterval.value = 300.milliseconds
    val tracker = NetworkLatencyTracker(lifetime)
    tracker.reportNetworkLatency(10)
    // At 200 ms the first ping's 300 ms check has not fired yet. The test expects the second ping
    // to cancel it, so at 400 ms the value must still be Connected(20).
    Thread.sleep(200)
    tracker.reportNetworkLatency(20)
    Thread.sleep(200)
    assertEquals(ThinClientNetworkLatency.Connected(20), tracker.networkLatency.value)
  }

  @Test
  fun noConnectionOrNegativePingMeansNoConnectionToHost() {
    // No token is set here, so even a positive ping is expected to give NoConnectionToHost.
    val tracker = NetworkLatencyTracker(lifetime)
    tracker.reportNetworkLatency(42)
    assertEquals(ThinClientNetworkLatency.NoConnectionToHost, tracker.networkLatency.value)

    ThinClientConnectionState.setStateToken(Any())
    tracker.reportNetworkLatency(-1)
    assertEquals(ThinClientNetworkLatency.NoConnectionToHost, tracker.networkLatency.value)
  }
}
