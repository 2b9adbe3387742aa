/*
 * Saves all unsaved documents when invoked, suspending until a write action on the event dispatch
 * thread finishes the save.
 */
package com.jetbrains.rdserver.connection

import com.intellij.openapi.application.edtWriteAction
import com.intellij.openapi.fileEditor.FileDocumentManager

internal class SaveDocumentsLambda {
  suspend operator fun invoke() = edtWriteAction(::saveAllDocuments)

  private fun saveAllDocuments() = FileDocumentManager.getInstance().saveAllDocuments()

}
