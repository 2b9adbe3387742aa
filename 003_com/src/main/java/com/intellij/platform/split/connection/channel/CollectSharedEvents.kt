package com.intellij.platform.split.connection.channel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// Forwards every event of the shared flow until the scope is cancelled; the collection never completes normally.
fun NamedFlow<*>.collectSharedEvents(
  scope: CoroutineScope,
  onEvent: (Any?) -> Unit,
  onError: (Throwable) -> Unit,
): Job = scope.launch {
  sharedFlow().collect(EventForwarder(onEvent, onError))
}
