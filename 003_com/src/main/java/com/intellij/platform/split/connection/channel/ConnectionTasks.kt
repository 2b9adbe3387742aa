package com.intellij.platform.split.connection.channel

import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import kotlinx.coroutines.awaitCancellation

/** Subscribes to the host's errors, starts it, and closes it when the launcher is cancelled. */
internal suspend fun stateObserver(host: ConnectionHost) {
  val subscription = LifetimeDefinition()
  try {
    host.subscribeErrors(subscription) { e -> logger.warn(e) }
    host.start()
    awaitCancellation()
  }
  finally {
    subscription.terminate()
    host.close()
  }
}

/** The launcher hands this task nothing to reconnect: it keeps the launcher's scope open until it is cancelled. */
internal suspend fun reconnectTask(): Nothing = awaitCancellation()
