package com.jetbrains.rdserver.requests

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.jetbrains.rd.ide.requests.PatchEngine
import kotlinx.coroutines.CoroutineScope

/** The patch engine of a client session and the scope its patch work runs in. */
class BackendPatchEngineHost(private val session: ClientAppSession, val scope: CoroutineScope) {
  val engine: PatchEngine
    get() = session.getService(PatchEngine::class.java) ?: throw IllegalStateException("No patch engine for " + session.clientId)

  companion object {
    fun getInstance(session: ClientAppSession): BackendPatchEngineHost = session.service()
  }
}

fun ClientAppSession.getEngine(): PatchEngine = BackendPatchEngineHost.getInstance(this).engine
