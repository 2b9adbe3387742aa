// Stand-in for the host platform, not part of the product.
package com.jetbrains.rdserver.daemon

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project

interface BackendMarkupHost {
  fun getContributor(document: Document, project: Project): MarkupContributor?

  fun getContributor(editor: Editor): MarkupContributor?

  interface MarkupContributor {
    fun recoverMarkupState()
  }

  companion object {
    fun getInstance(session: ClientAppSession): BackendMarkupHost =
      session.getService(BackendMarkupHost::class.java) ?: throw IllegalStateException("No markup host for " + session.clientId)
  }
}
