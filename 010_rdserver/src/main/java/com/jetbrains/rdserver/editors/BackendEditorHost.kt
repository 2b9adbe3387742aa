package com.jetbrains.rdserver.editors

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Editor
import com.jetbrains.rd.ide.model.TextControlId
import java.util.concurrent.ConcurrentHashMap

/** Keeps the state of one editor of the client in step with the backend editor. */
interface EditorSynchronizer {
  val editor: Editor

  fun sendInitialCaretState()
}

/** The editors a client session has open on the backend, by their text control ids. */
class BackendEditorHost(private val session: ClientAppSession) {
  private val synchronizers = ConcurrentHashMap<TextControlId, EditorSynchronizer>()

  fun register(id: TextControlId, synchronizer: EditorSynchronizer) {
    synchronizers[id] = synchronizer
  }

  fun unregister(id: TextControlId) {
    synchronizers.remove(id)
  }

  fun tryGetSynchronizer(id: TextControlId): EditorSynchronizer? = synchronizers[id]

  fun tryGetOwnRemoteEditor(id: TextControlId): Editor? = tryGetSynchronizer(id)?.editor

  private fun findId(editor: Editor): TextControlId? = synchronizers.entries.firstOrNull { it.value.editor == editor }?.key

  companion object {
    fun getInstance(session: ClientAppSession): BackendEditorHost = session.service()

    fun textControlIdForSession(editor: Editor, session: ClientAppSession): TextControlId? = getInstance(session).findId(editor)
  }
}

/** The id of this editor in the current client's session, if that client has it open. */
fun Editor.getTextControlId(): TextControlId? =
  ClientSessionsManager.getAppSession(ClientId.current)?.let { BackendEditorHost.textControlIdForSession(this, it) }
