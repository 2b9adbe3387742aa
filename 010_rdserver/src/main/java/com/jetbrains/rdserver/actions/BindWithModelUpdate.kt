/*
 * Pairs the backend host with one update request so that the action's presentation is computed
 * later as a suspend call.
 */
package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.AsyncActionUpdateRequest
import com.jetbrains.rd.ide.model.PresentationModel
import kotlinx.coroutines.CoroutineScope

internal class BindWithModelUpdate(private val host: BackendAsyncActionHost, private val request: AsyncActionUpdateRequest) {
  /**
   * Suspends until the host returns the presentation for the stored request.
   */
  suspend operator fun invoke(scope: CoroutineScope): PresentationModel {
    return host.updateAction(request)
  }
}
