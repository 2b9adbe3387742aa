/*
 * Publishes action data for the backend project view, built from the client's project session and
 * its current project-view selection. Selected nodes are narrowed to ProjectViewNode and mapped to
 * file system PSI items, which yield files, PSI elements, modules and module contexts, most of
 * them computed lazily. Copy, cut, paste and delete providers are offered only when the client has
 * file write access. Delete switches to module deletion when the selection touches loaded or
 * unloaded modules.
 */
package com.jetbrains.rdserver.projectView.providers

import com.intellij.ide.CopyPasteDelegator
import com.intellij.ide.projectView.ProjectViewNode
import com.intellij.ide.projectView.impl.ModuleGroup
import com.intellij.ide.projectView.impl.ProjectRootsUtil
import com.intellij.ide.projectView.impl.moduleContext
import com.intellij.ide.projectView.impl.moduleContexts
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.DataSnapshot
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.openapi.module.UnloadedModuleDescription
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ui.configuration.actions.ModuleDeleteProvider
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiFileSystemItem
import com.intellij.psi.util.PsiUtilCore
import com.jetbrains.rdserver.actions.BackendActionDataProvider
import com.jetbrains.rdserver.actions.BackendDataKeys
import com.jetbrains.rdserver.actions.timestamps.BackendProjectViewSelection
import com.jetbrains.rdserver.permissions.ClientPermissionManager
import com.jetbrains.rdserver.projectView.BackendIdeView
import javax.swing.JPanel

internal class BackendProjectViewDataProvider : BackendActionDataProvider {
  override fun dataSnapshot(sink: DataSink, snapshot: DataSnapshot) {
    // Without a session or a selection nothing is published.
    val session = snapshot[BackendDataKeys.PROJECT_SESSION] ?: return
    val selection = snapshot[BackendDataKeys.PROJECT_VIEW_SELECTION] ?: return
    // An empty selection becomes null, so keys such as SELECTED_ITEMS get null rather than an
    // empty array.
    val nodes = selection.getNodes(session).filterIsInstance<ProjectViewNode<*>>().ifEmpty { null }

    // Recomputed on every call. Returns null when there are no nodes or when none of them resolves
    // to a file system item.
    fun psiItems(nodes: List<ProjectViewNode<*>>?): List<PsiFileSystemItem>? {
      if (nodes == null) return null
      return nodes.mapNotNull { node -> findPsiFileSystemItem(node) }.takeIf { it.isNotEmpty() }
    }

    // placeholder component for the delegator
    val delegator = object : CopyPasteDelegator(session.project, JPanel()) {
      // The selection comes from the captured nodes, not from the placeholder panel.
      override fun getSelectedElements(dataContext: DataContext): Array<PsiFileSystemItem> {
        return psiItems(nodes)?.toTypedArray() ?: emptyArray()
      }
    }

    sink[LangDataKeys.IDE_VIEW] = BackendIdeView {
      psiItems(nodes)
    }
    // Permission is checked once, while the snapshot is built. The provider getter runs only if
    // write access is granted.
    sink[PlatformDataKeys.COPY_PROVIDER] = withCheckingPermissions(session) {delegator.copyProvider}
    sink[PlatformDataKeys.CUT_PROVIDER] = withCheckingPermissions(session) {delegator.cutProvider}
    sink[PlatformDataKeys.PASTE_PROVIDER] = withCheckingPermissions(session) {delegator.pasteProvider}
    // For example, selecting a module content root yields a non-empty module context, which picks
    // ModuleDeleteProvider. Plain files with no module context and no unloaded module get the
    // backend element provider.
    sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = withCheckingPermissions(session) {
      val psiItems = psiItems(nodes) ?: emptyList()
      val moduleContext = session.project.moduleContexts(psiItems.toTypedArray())
      val unloadedModules = getUnloadedModules(session.project, psiItems)
      if (moduleContext.isNotEmpty() || unloadedModules.isNotEmpty()) ModuleDeleteProvider.getInstance()
      else BackendProjectViewDeleteElementProvider
    }
    // Two or more selected nodes give null here.
    sink[PlatformCoreDataKeys.SELECTED_ITEM] = nodes?.singleOrNull()
    sink[PlatformCoreDataKeys.SELECTED_ITEMS] = nodes?.toTypedArray()
    sink.lazy(CommonDataKeys.NAVIGATABLE_ARRAY) { nodes?.toTypedArray() }
    sink.lazy(PlatformDataKeys.VIRTUAL_FILE_ARRAY) {
      psiItems(nodes)?.map { it.virtualFile }?.toTypedArray()
    }
    sink.lazy(CommonDataKeys.VIRTUAL_FILE) {
      // Only the first resolved item is used, even when several are selected.
      psiItems(nodes)?.firstOrNull()?.virtualFile
    }
    sink.lazy(LangDataKeys.PSI_ELEMENT_ARRAY) {
      nodes?.mapNotNull { it.value as? PsiElement }?.toTypedArray()
    }
    sink.lazy(LangDataKeys.PSI_ELEMENT) {
      return@lazy nodes?.firstNotNullOfOrNull { it.value as? PsiElement }
    }
    sink.lazy(LangDataKeys.PASTE_TARGET_PSI_ELEMENT) {
      val psiItems = psiItems(nodes)
      // Takes the first selected directory. If there is none, it takes the first selected file's
      // containing directory.
      return@lazy psiItems?.firstNotNullOfOrNull { it as? PsiDirectory } ?: (psiItems?.firstNotNullOfOrNull { (it as? PsiFile)?.containingDirectory })
    }
    sink.lazy(PlatformCoreDataKeys.MODULE) {
      val psiItems = psiItems(nodes) ?: return@lazy null
      // Duplicates are removed so that several files of one module still resolve. Items from two
      // different modules give null.
      val moduleObjects = psiItems.mapNotNull { ModuleUtilCore.findModuleForPsiElement(it) }.distinct()
      moduleObjects.singleOrNull()
    }
    sink.lazy(LangDataKeys.MODULE_CONTEXT) {
      // A module context is given only for exactly one selected node.
      nodes?.singleOrNull()?.let { session.project.moduleContext(it.value) }
    }
    sink.lazy(LangDataKeys.MODULE_CONTEXT_ARRAY) {
      session.project.moduleContexts(nodes?.mapNotNull { it.value }?.toTypedArray() ?: emptyArray()).toTypedArray()
    }
    sink.lazy(ModuleGroup.ARRAY_DATA_KEY) {
      nodes?.mapNotNull { it.value as? ModuleGroup }?.toTypedArray()
    }
  }

  /**
   * Returns null without calling the getter when the client lacks file write access, so the key
   * carries no provider.
   */
  private fun <T> withCheckingPermissions(session: ClientProjectSession, getter: () -> T?) : T? {
    return if(ClientPermissionManager.getInstance(session).hasFileWriteAccess()) getter() else null
  }

  /**
   * Only directories are checked. A directory counts when it is the content root of an unloaded
   * module whose description the module manager can still supply.
   */
  private fun getUnloadedModules(project: Project, psiItems: List<PsiFileSystemItem>): List<UnloadedModuleDescription> {
    val dirs = psiItems.filterIsInstance<PsiDirectory>()
    val descriptions = ArrayList<UnloadedModuleDescription>()
    for (dir in dirs) {
      val moduleName = ProjectRootsUtil.findUnloadedModuleByContentRoot(dir.virtualFile, project)
      if (moduleName == null) continue
      ModuleManager.getInstance(project).getUnloadedModuleDescription(moduleName)
        ?.let { descriptions.add(it) }
    }
    return descriptions
  }

  /**
   * Resolution order is: the node value when it is already a file system item, then a PSI value's
   * containing file (which may be null), then the node's virtual file looked up through PSI.
   */
  private fun findPsiFileSystemItem(node: AbstractTreeNode<*>): PsiFileSystemItem? {
    if(node.value is PsiFileSystemItem) return node.value as PsiFileSystemItem
    (node.value as? PsiElement)?.let { return it.containingFile }
    return (node as? ProjectViewNode<*>)?.virtualFile?.let { PsiUtilCore.findFileSystemItem(node.project, it) }
  }
}
