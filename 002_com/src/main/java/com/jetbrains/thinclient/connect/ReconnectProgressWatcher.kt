package com.jetbrains.thinclient.connect

import com.intellij.openapi.diagnostic.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.time.Duration.Companion.seconds
import kotlin.time.TimeSource

// Logs how long a reconnect to the target has been going on, until the reconnect loop cancels it
internal class ReconnectProgressWatcher(
  private val target: ConnectionTarget,
  private val outerScope: CoroutineScope,
) {
  suspend fun run(scope: CoroutineScope) {
    val start = TimeSource.Monotonic.markNow()
    while (scope.isActive && outerScope.isActive) {
      delay(REPORT_INTERVAL)
      logger.info("Reconnecting to ${target.uri()} for ${start.elapsedNow().inWholeSeconds} s")
    }
  }

  companion object {
    private val REPORT_INTERVAL = 10.seconds
    private val logger = Logger.getInstance(ReconnectProgressWatcher::class.java)
  }
}
