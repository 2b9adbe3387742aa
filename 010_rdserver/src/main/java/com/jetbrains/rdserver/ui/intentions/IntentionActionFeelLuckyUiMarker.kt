package com.jetbrains.rdserver.ui.intentions

import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.codeInsight.intention.IntentionActionDelegate

/** Marks the UI an intention opens while it is run from the alt-enter menu. */
internal data class IntentionActionFeelLuckyUiMarker(val actionClassName: String) {
  companion object {
    fun createToken(intention: IntentionAction): IntentionActionFeelLuckyUiMarker =
      IntentionActionFeelLuckyUiMarker(IntentionActionDelegate.unwrap(intention).javaClass.name)
  }
}
