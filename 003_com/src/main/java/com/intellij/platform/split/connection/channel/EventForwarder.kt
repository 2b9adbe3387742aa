package com.intellij.platform.split.connection.channel

import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.cancellation.CancellationException

/** Hands each event to [onEvent]; a handler failure goes to [onError] and the collection goes on. */
internal class EventForwarder(
  private val onEvent: (Any?) -> Unit,
  private val onError: (Throwable) -> Unit,
) : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    try {
      onEvent(value)
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (e: Throwable) {
      onError(e)
    }
  }
}
