/*
 * Pairs the backend host with one update request so that expanding the action group can run later
 * as a suspend call.
 */
package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.AsyncActionGroupExpandResponse
import com.jetbrains.rd.ide.model.AsyncActionUpdateRequest
import kotlinx.coroutines.CoroutineScope

internal class BindWithModelExpand(private val host: BackendAsyncActionHost, private val request: AsyncActionUpdateRequest) {
  /**
   * Suspends until the host's expand response for the stored request is ready.
   */
  suspend operator fun invoke(scope: CoroutineScope): AsyncActionGroupExpandResponse {
    return host.expandGroup(request)
  }
}
