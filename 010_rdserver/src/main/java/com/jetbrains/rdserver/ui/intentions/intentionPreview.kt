package com.jetbrains.rdserver.ui.intentions

import com.intellij.codeInsight.intention.impl.preview.IntentionPreviewInfo
import com.jetbrains.ide.model.popups.RdIntentionPreviewHtml
import com.jetbrains.ide.model.popups.RdIntentionPreviewInfo

/** The frontend form of a preview; null for the kinds the frontend does not show. */
fun IntentionPreviewInfo.toRd(): RdIntentionPreviewInfo? =
  when (this) {
    is IntentionPreviewInfo.Html -> RdIntentionPreviewHtml(content())
    else -> null
  }
