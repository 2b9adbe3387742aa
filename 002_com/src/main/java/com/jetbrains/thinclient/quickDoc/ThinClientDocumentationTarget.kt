/*
 * Shows quick documentation in the thin client by asking the host for a quick doc session tied to
 * an editor id and offset, then rendering the element info that session returns. The session is
 * requested lazily on an IO coroutine, only when documentation or a link is first needed, and the
 * first result is cached. Link targets are new instances that reuse the parent's session and
 * lifetime, so they never open another session. Presentation reads whichever element info is
 * available at the time.
 */
package com.jetbrains.thinclient.quickDoc

import com.intellij.model.Pointer
import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.platform.backend.documentation.DocumentationResult
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.documentation.LinkResolveResult
import com.intellij.platform.backend.presentation.TargetPresentation
import com.jetbrains.rd.ide.model.QuickDocElementInfo
import com.jetbrains.rd.ide.model.QuickDocSession
import com.jetbrains.rd.ide.model.SessionRequest
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.quickDocHostModel
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rdclient.client.getFrontendProjectSession
import com.jetbrains.rdclient.client.getProtocolModel
import com.jetbrains.rdclient.ui.RichTextHtmlUtils
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import java.awt.Color
import javax.swing.Icon
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class ThinClientDocumentationTarget(
  private val provider: ThinClientEditorDocumentationTargetProvider,
  private val editorId: TextControlId,
  private val offset: Int,

  private val initialLifetime: Lifetime? = null,
  private val initialSession: QuickDocSession? = null,
  private val initialElementInfo: QuickDocElementInfo? = null,
) : DocumentationTarget, Pointer<ThinClientDocumentationTarget> {

  private val scope = CoroutineScope(Dispatchers.IO)
  /**
   * Read only when no initial lifetime was supplied, so targets built from a link never ask the
   * provider.
   */
  private val newLifetime by lazy { provider.nextLifetime }
  /**
   * Filled only after the session request finishes; until then the presentation has no location.
   */
  private var computedQuickDocInfo: QuickDocElementInfo? = null

  /**
   * Lazy start means the host request runs on the first await, and later awaits share that same
   * result.
   */
  private val quickDocSessionAsync: Deferred<QuickDocSession?> = scope.async(start = CoroutineStart.LAZY) {
    val request = SessionRequest(editorId, offset)
    val quickDocHostModel = provider.project.getFrontendProjectSession().getProtocolModel().quickDocHostModel
    quickDocHostModel.startQuickDocSession.startSuspending(lifetime, request).also {
      computedQuickDocInfo = it?.initialInfo
    }
  }

  val lifetime: Lifetime
    get() = initialLifetime ?: newLifetime

  /**
   * Returns null once the lifetime has ended, without waiting on or starting the session.
   */
  private suspend fun tryGetOrCreateQuickDocSession(): QuickDocSession? {
    if (lifetime.isNotAlive) return null

    return initialSession ?: quickDocSessionAsync.await()
  }

  private suspend fun tryGetOrCreateQuickDocElementInfo(): QuickDocElementInfo? {
    // A target built from a link whose fetch returned null falls back to its session's initial
    // info.
    return initialElementInfo ?: tryGetOrCreateQuickDocSession()?.initialInfo
  }

  /**
   * The target is its own pointer, and dereferencing it never yields null.
   */
  override fun createPointer(): Pointer<out DocumentationTarget> {
    return this
  }

  override fun dereference(): ThinClientDocumentationTarget {
    return this
  }

  override fun computePresentation(): TargetPresentation {
    return object : TargetPresentation {

      override val presentableText: String
        get() = PlatformFrontendSplitBundle.message("")

      /**
       * Both sources stay null until the session completes, so the location is empty at first.
       */
      override val locationText: String?
        get() = (initialElementInfo ?: computedQuickDocInfo)?.locationText

      override val locationIcon: Icon?
        get() = (initialElementInfo ?: computedQuickDocInfo)?.locationIcon?.fromModel()

      override val icon: Icon? = null
      override val backgroundColor: Color? = null
      override val presentableTextAttributes: TextAttributes? = null
      override val containerText: String? = null
      override val containerTextAttributes: TextAttributes? = null
    }
  }

  override fun computeDocumentation(): DocumentationResult {
    return DocumentationResult.asyncDocumentation {
      // Missing info, missing description HTML, and a failed highlight all produce no
      // documentation.
      val elementInfo = tryGetOrCreateQuickDocElementInfo() ?: return@asyncDocumentation null
      val richText = RichTextHtmlUtils.highlightAttributedParts(elementInfo.descriptionHtml ?: return@asyncDocumentation null) ?: return@asyncDocumentation null
      DocumentationResult.documentation(richText)
    }
  }

  /**
   * Uses the lifetime check in the session lookup, so nothing is fetched after the lifetime ends.
   */
  suspend fun resolveLink(url: String): LinkResolveResult? {
    val session = tryGetOrCreateQuickDocSession() ?: return null

    val newElementInfo = session.fetchInfoByLink.startSuspending(lifetime, url)

    // Passing the session and lifetime forward lets the new target skip its own session request.
    return LinkResolveResult.resolvedTarget(
        ThinClientDocumentationTarget(provider, editorId, offset,
                                      initialLifetime = lifetime,
                                      initialSession = session,
                                      initialElementInfo = newElementInfo))
  }
}
