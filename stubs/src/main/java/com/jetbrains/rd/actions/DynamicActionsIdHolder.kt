// Stand-in for the host platform, not part of the product.
package com.jetbrains.rd.actions

import com.intellij.openapi.actionSystem.AnAction
import java.util.IdentityHashMap

class DynamicActionsIdHolder {
  private val ids = IdentityHashMap<AnAction, String>()

  @Synchronized
  fun getOrCreateId(action: AnAction): String = ids.getOrPut(action) { "dynamic." + ids.size }
}
