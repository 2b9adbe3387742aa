/*
 * Runs the host's state observer and a reconnect task concurrently, and start returns only after
 * both finish.
 */
package com.intellij.platform.split.connection.channel

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class ConnectionLauncher {

  suspend fun start(host: ConnectionHost) {
    coroutineScope {
      launch {
        stateObserver(host)
      }
      launch {
        reconnectTask()
      }
    }
  }
}
