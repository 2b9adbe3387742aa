package com.jetbrains.rdserver.requests

import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.sync.withLock

@Suppress("unused")
private class BackendAsyncRequestExecutorBindWithModel(val executor: BackendAsyncRequestExecutor) {
  suspend operator fun invoke(lt: Lifetime, unit: Unit) {
    // Starts a new retry generation while holding the retry timestamp lock
    executor.retryTimestampMutex.withLock {
      executor.globalRetryTimestamp = executor.globalRetryTimestamp.incrementGeneration()
    }
  }
}
