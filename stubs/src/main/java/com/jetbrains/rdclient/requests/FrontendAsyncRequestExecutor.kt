// Stand-in for the host platform, not part of the product.
package com.jetbrains.rdclient.requests

import com.jetbrains.rdclient.client.FrontendAppSession
import java.util.concurrent.ConcurrentHashMap

class FrontendAsyncRequestExecutor {
  @Volatile
  var lastQueuedRequest: Long = -1L

  companion object {
    private val executors = ConcurrentHashMap<FrontendAppSession, FrontendAsyncRequestExecutor>()

    fun getInstance(session: FrontendAppSession): FrontendAsyncRequestExecutor =
      executors.computeIfAbsent(session) { FrontendAsyncRequestExecutor() }
  }
}
