/*
 * Pairs the backend host with one rearrange request so that the host's reordering of actions runs
 * later as a suspend call.
 */
package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.AsyncActionGroupExpandResponse
import com.jetbrains.rd.ide.model.AsyncActionRearrangeRequest
import kotlinx.coroutines.CoroutineScope

internal class BindWithModelRearrange(private val host: BackendAsyncActionHost, private val request: AsyncActionRearrangeRequest) {
  /**
   * The result has the same response type that group expansion returns.
   */
  suspend operator fun invoke(scope: CoroutineScope): AsyncActionGroupExpandResponse {
    return host.rearrangeActions(request)
  }
}
