/*
 * Follows a link URL from a documentation target under the caller's client context. When the link
 * resolves to another documentation request, it asks the host for that target's element info, and
 * any other link result yields null.
 */
package com.jetbrains.rdserver.quickDoc

import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.asContextElement
import com.intellij.model.Pointer
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.documentation.impl.InternalLinkResult
import com.intellij.platform.backend.documentation.impl.handleLink
import com.jetbrains.rd.ide.model.QuickDocElementInfo
import kotlinx.coroutines.withContext

internal class QuickDocSessionWithContext(
  private val targetPointer: Pointer<out DocumentationTarget>,
  private val url: String,
  private val host: BackendEditorMouseHoverPopupHost,
) {
  suspend operator fun invoke(): QuickDocElementInfo? {
    // Captures the current client id at call time as a coroutine context element, so handleLink
    // and the host call run for the same client.
    return withContext(ClientId.current.asContextElement()) {
      val linkResult = handleLink(targetPointer, url)
      if (linkResult !is InternalLinkResult.Request) {
        return@withContext null
      }
      host.computeQuickDocElementInfo(this, linkResult.request.targetPointer, linkResult.request.presentation)
    }
  }
}
