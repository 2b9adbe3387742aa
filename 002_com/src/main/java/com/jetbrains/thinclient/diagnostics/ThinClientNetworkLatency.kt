package com.jetbrains.thinclient.diagnostics

internal sealed class ThinClientNetworkLatency {
  data object NotInitialized : ThinClientNetworkLatency()

  data object NoConnectionToHost : ThinClientNetworkLatency()

  data class Connected(val latency: Int) : ThinClientNetworkLatency()

  // The last latency known while the gateway has not reported a newer one
  data class NoValueFromGateway(val lastLatency: Int) : ThinClientNetworkLatency()
}
