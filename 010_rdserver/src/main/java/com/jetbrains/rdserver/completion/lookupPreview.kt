package com.jetbrains.rdserver.completion

import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.codeInsight.intention.impl.preview.IntentionPreviewComputable
import com.intellij.codeInsight.intention.impl.preview.IntentionPreviewInfo
import com.intellij.codeInsight.lookup.impl.LookupImpl
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiDocumentManager
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive

/**
 * The preview of the lookup item at [index] when that item stands for an intention action;
 * null for other items, an index outside the list, no editor or no file, or an ended [lifetime].
 */
internal suspend fun getCustomPreview(lifetime: Lifetime, session: ClientProjectSession, editor: Editor?,
                                      lookup: LookupImpl, index: Int): IntentionPreviewInfo? {
  if (!lifetime.isAlive || editor == null) return null
  val action = lookup.items.getOrNull(index)?.`object` as? IntentionAction ?: return null
  val file = PsiDocumentManager.getInstance(session.project).getPsiFile(editor.document) ?: return null
  return IntentionPreviewComputable(session.project, action, file, editor, -1).call()
}
