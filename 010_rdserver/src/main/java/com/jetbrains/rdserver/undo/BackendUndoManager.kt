package com.jetbrains.rdserver.undo

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.command.undo.DocumentReference
import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.RdFileId
import com.jetbrains.rdserver.vfs.bind

/**
 * The project's undo manager on the backend. It tells [BackendUndoSpy] whether an undo or redo is running and
 * whether it was asked for by a client, and names affected files by the ids a client session knows them by.
 */
open class BackendUndoManager(private val project: Project) : UndoManager() {
  @Volatile
  private var undoInProgress = false

  @Volatile
  private var redoInProgress = false

  @Volatile
  var isFrontendRequestProcessing: Boolean = false
    private set

  override fun isUndoInProgress(): Boolean = undoInProgress

  override fun isRedoInProgress(): Boolean = redoInProgress

  fun <T> performUndoOrRedo(isUndo: Boolean, isFrontendRequest: Boolean, action: () -> T): T {
    if (isUndo) undoInProgress = true else redoInProgress = true
    isFrontendRequestProcessing = isFrontendRequest
    try {
      return action()
    }
    finally {
      undoInProgress = false
      redoInProgress = false
      isFrontendRequestProcessing = false
    }
  }

  fun getFileId(session: ClientAppSession, docRef: DocumentReference): RdFileId? = docRef.file?.bind(session)
}
