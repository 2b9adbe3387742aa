// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.actionSystem.impl

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.Presentation

object Utils {
  /** Runs [block] with an update session of [action]; this stand-in updates nothing, so its caches stay empty. */
  suspend fun <T> withSuspendingUpdateSession(action: AnAction, block: suspend (SuspendingUpdateSession) -> T): T =
    block(object : SuspendingUpdateSessionInternal {
      override suspend fun presentationEx(action: AnAction): Presentation = Presentation()
      override fun visitCaches(visitor: (AnAction, String, Any) -> Unit) {}
    })
}
