/*
 * Answers a client's asynchronous action requests by id. It looks the action up in ActionManager,
 * runs a suspending update session over it, and returns either the action's presentation or the
 * expanded group tree. getChildren, expandGroup and rearrangeActions all go through expand, which
 * dumps the update session's caches through one BackendActionConverter tied to this client's
 * session.
 */
package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.impl.Utils
import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.actions.toModel
import com.jetbrains.rd.ide.model.ActionRegistrationModel
import com.jetbrains.rd.ide.model.AsyncActionGroupExpandResponse
import com.jetbrains.rd.ide.model.AsyncActionRearrangeRequest
import com.jetbrains.rd.ide.model.AsyncActionUpdateRequest
import com.jetbrains.rd.ide.model.PresentationModel

/** Per-client application service answering the client's asynchronous action updates and group expansions. */
internal class BackendAsyncActionHost(private val session: ClientAppSession) {
  private val converter = BackendActionConverter(session)

  suspend fun updateAction(request: AsyncActionUpdateRequest): PresentationModel {
    val action = findAction(request.id)
    // The presentation is read inside the update session, so it reflects the update that session
    // has just run.
    return Utils.withSuspendingUpdateSession(action) { it.presentationEx(action).toModel(action) }
  }

  /**
   * The whole group is expanded and only the children listed under the requested id are kept; if
   * that id is missing from the response, the result is an empty list.
   */
  suspend fun getChildren(request: AsyncActionUpdateRequest): List<ActionRegistrationModel> =
    expandGroup(request).groupChildren.firstOrNull { it.id == request.id }?.children ?: emptyList()

  suspend fun expandGroup(request: AsyncActionUpdateRequest): AsyncActionGroupExpandResponse {
    // An id that exists but is not a group fails here; an unknown id has already failed in
    // findAction.
    val group = findAction(request.id) as? ActionGroup ?: throw IllegalArgumentException("Action is not a group: " + request.id)
    return expand(group)
  }

  suspend fun rearrangeActions(request: AsyncActionRearrangeRequest): AsyncActionGroupExpandResponse =
    expand(CompositeIdWrapperGroup(request.id, request.children.map { findAction(it.id) }))

  private suspend fun expand(group: ActionGroup): AsyncActionGroupExpandResponse =
    Utils.withSuspendingUpdateSession(group) { updateSession ->
      val (presentations, children, presentationsWithChildren) =
        dumpUpdateSessionCaches(updateSession, session, converter, BackendActionConverter.Options(), group)
      AsyncActionGroupExpandResponse(presentations, children, presentationsWithChildren)
    }

  /**
   * An unknown id throws IllegalArgumentException instead of returning null, so every caller gets
   * either an action or an exception.
   */
  private fun findAction(id: String): AnAction =
    ActionManager.getInstance().getAction(id) ?: throw IllegalArgumentException("Unknown action id: " + id)
}
