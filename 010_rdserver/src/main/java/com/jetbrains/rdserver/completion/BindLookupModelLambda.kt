/*
 * Adapts a completion lookup into a suspend function that, given a lifetime and item index,
 * returns a protocol-model preview for that item or null.
 */
package com.jetbrains.rdserver.completion

import com.intellij.codeInsight.lookup.impl.LookupImpl
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.editor.Editor
import com.jetbrains.ide.model.popups.RdIntentionPreviewInfo
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.intentions.toRd

private class BindLookupModelLambda(
  private val session: ClientProjectSession,
  private val editor: Editor?,
  private val lookup: LookupImpl
) : suspend (Lifetime, Int) -> RdIntentionPreviewInfo? {
  /**
   * A null from getCustomPreview short-circuits the let, so null is returned and toRd is never
   * called.
   */
  override suspend fun invoke(lifetime: Lifetime, index: Int): RdIntentionPreviewInfo? = getCustomPreview(lifetime, session, editor, lookup, index)?.let { it.toRd() }
}
