/*
 * Lets a client's project view delete its selected PSI elements, taking the project and the
 * elements from the action's data context.
 */
package com.jetbrains.rdserver.projectView.providers

import com.intellij.ide.DeleteProvider
import com.intellij.ide.util.DeleteHandler
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.LangDataKeys

/** Deletes the PSI elements selected in a client's project view. */
internal object BackendProjectViewDeleteElementProvider : DeleteProvider {
  /**
   * Enabled only when the context has a project and at least one selected element; an empty array
   * counts as no selection.
   */
  override fun canDeleteElement(dataContext: DataContext): Boolean =
    dataContext.getData(CommonDataKeys.PROJECT) != null && !dataContext.getData(LangDataKeys.PSI_ELEMENT_ARRAY).isNullOrEmpty()

  override fun deleteElement(dataContext: DataContext) {
    // The same checks are repeated here, so a bad context returns quietly and nothing is deleted.
    val project = dataContext.getData(CommonDataKeys.PROJECT) ?: return
    val elements = dataContext.getData(LangDataKeys.PSI_ELEMENT_ARRAY)?.takeIf { it.isNotEmpty() } ?: return
    DeleteHandler.deletePsiElement(elements, project)
  }
}
