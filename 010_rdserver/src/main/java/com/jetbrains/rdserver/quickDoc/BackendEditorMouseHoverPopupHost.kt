/*
 * Answers a client's quick documentation and hover requests for one project session. Both request
 * paths resolve the PSI file, pick a documentation target at the offset and wrap it in a
 * QuickDocSession. The session's handlers compute the element info and any followed link later, in
 * background coroutines tied to each request's lifetime. Their results and errors come back
 * through RdTasks.
 */
package com.jetbrains.rdserver.quickDoc

import com.intellij.model.Pointer
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.launchBackground
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.documentation.DocumentationTargetProvider
import com.intellij.platform.backend.presentation.TargetPresentation
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.HoverTooltip
import com.jetbrains.rd.ide.model.QuickDocElementInfo
import com.jetbrains.rd.ide.model.QuickDocSession
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.editors.BackendEditorHost
import kotlinx.coroutines.CoroutineScope

/**
 * Module-wide logger named after this host class.
 */
internal val logger: Logger = Logger.getInstance(BackendEditorMouseHoverPopupHost::class.java)

/**
 * Per-client project service answering the client's quick documentation and hover tooltip requests.
 */
class BackendEditorMouseHoverPopupHost(val session: ClientProjectSession) : LifetimedService() {
  // Read from the session on each access, so it always matches the session's project.
  val project: Project get() = session.project

  init {
    // Runs as soon as the service is constructed and hands it this host.
    QuickDocHostRegistration(this).setup()
  }

  /** Called in a read action: a session for the first documentation target at [pos], or null when there is none. */
  fun getQuickDocSession(editor: Editor, entityId: TextControlId, pos: Int): QuickDocSession? {
    // A document without a PSI file gives no session.
    val file = PsiDocumentManager.getInstance(project).getPsiFile(editor.document) ?: return null
    return createSession(entityId, file, pos)
  }

  /** Called in a read action: the tooltip for [offset], holding a documentation session when a target is there. */
  fun getHoverTooltip(editor: Editor, file: PsiFile, offset: Int): HoverTooltip? {
    // An editor that this client's app session does not have open gets no tooltip.
    val entityId = BackendEditorHost.textControlIdForSession(editor, session.appSession) ?: return null
    val quickDocSession = createSession(entityId, file, offset) ?: return null
    return HoverTooltip(quickDocSession)
  }

  private fun createSession(entityId: TextControlId, file: PsiFile, pos: Int): QuickDocSession? {
    val target = findTarget(file, pos) ?: return null
    // The handlers run later in the background, so they get a pointer from which they can obtain
    // the target again.
    val targetPointer = target.createPointer()
    val quickDocSession = QuickDocSession(entityId)
    // Each request runs through compute, so its work is bound to that request's lifetime.
    quickDocSession.elementInfo.set { lifetime, _ -> compute(lifetime) { scope -> QuickDocInfoComputation(this, targetPointer, target)(scope) } }
    quickDocSession.fetchInfoByLink.set { lifetime, url -> compute(lifetime) { QuickDocSessionWithContext(targetPointer, url, this)() } }
    return quickDocSession
  }

  fun computeQuickDocElementInfo(scope: CoroutineScope,
                                 targetPointer: Pointer<out DocumentationTarget>,
                                 presentation: TargetPresentation): QuickDocElementInfo? {
    // Null when the pointer no longer resolves or the target has no hint; otherwise the hint HTML
    // is paired with the target's presentable text.
    val target = targetPointer.dereference() ?: return null
    val html = target.computeDocumentationHint() ?: return null
    return QuickDocElementInfo(presentation.presentableText, html)
  }

  // Providers are asked in extension order; the first one that offers any target wins, and only
  // its first target is used.
  private fun findTarget(file: PsiFile, offset: Int): DocumentationTarget? =
    DocumentationTargetProvider.EP_NAME.extensionList.firstNotNullOfOrNull { it.documentationTargets(file, offset).firstOrNull() }

  // The task is returned at once, unset; the background coroutine later sets the result or faults
  // the task with whatever was thrown, so the client always gets an answer unless the lifetime
  // ends first.
  private fun <T> compute(lifetime: Lifetime, computation: suspend (CoroutineScope) -> T): RdTask<T> {
    val task = RdTask<T>()
    lifetime.launchBackground {
      try {
        task.set(computation(this))
      }
      catch (e: Throwable) {
        task.fault(e)
      }
    }
    return task
  }
}
