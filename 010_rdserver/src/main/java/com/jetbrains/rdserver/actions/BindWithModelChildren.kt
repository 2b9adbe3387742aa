/*
 * Pairs the backend host with one update request so that fetching the child action registrations
 * can run later as a suspend call.
 */
package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.ActionRegistrationModel
import com.jetbrains.rd.ide.model.AsyncActionUpdateRequest
import kotlinx.coroutines.CoroutineScope

internal class BindWithModelChildren(private val host: BackendAsyncActionHost, private val request: AsyncActionUpdateRequest) {
  /**
   * Suspends until the host returns the child registrations for the stored request.
   */
  suspend operator fun invoke(scope: CoroutineScope): List<ActionRegistrationModel> {
    return host.getChildren(request)
  }
}
