/*
 * Builds the ActionRegistrationModel for an action from the first id that resolves: its
 * ActionManager id, then its merge id, then an id from the session's DynamicActionsIdHolder
 * service.
 */
package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.remoting.ActionWithMergeId
import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.actions.DynamicActionsIdHolder
import com.jetbrains.rd.ide.model.ActionRegistrationModel

/** Turns backend actions into the models the client registers its action stand-ins from. */
internal class BackendActionConverter(private val session: ClientAppSession) {
  /**
   * Holds no settings; callers pass a new instance.
   */
  class Options

  fun createModel(action: AnAction, options: Options): ActionRegistrationModel? {
    // Each source is tried only when the earlier ones gave null, so the holder creates an id only
    // as a last resort; an action with no id at all gets null instead of a model.
    val id = BackendActionIdProvider.getId(action, session)
             ?: (action as? ActionWithMergeId)?.mergeId
             ?: session.getService(DynamicActionsIdHolder::class.java)?.getOrCreateId(action)
             ?: return null
    return ActionRegistrationModel(id)
  }
}
