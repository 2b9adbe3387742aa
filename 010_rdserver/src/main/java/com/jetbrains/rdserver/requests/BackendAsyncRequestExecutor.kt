package com.jetbrains.rdserver.requests

import kotlinx.coroutines.sync.Mutex

/**
 * Runs the client's asynchronous requests. A retry of a request is valid only within the generation of
 * [globalRetryTimestamp] it was issued in; starting a new generation is done under [retryTimestampMutex].
 */
class BackendAsyncRequestExecutor {
  internal val retryTimestampMutex = Mutex()

  @Volatile
  internal var globalRetryTimestamp: RetryTimestamp = RetryTimestamp(0)
}

/** A retry generation: a fresh generation makes every earlier retry stale. */
data class RetryTimestamp(val generation: Long) {
  fun incrementGeneration(): RetryTimestamp = RetryTimestamp(generation + 1)
}
