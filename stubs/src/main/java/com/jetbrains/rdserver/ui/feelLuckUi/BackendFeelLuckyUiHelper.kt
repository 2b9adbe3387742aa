// Stand-in for the host platform, not part of the product.
package com.jetbrains.rdserver.ui.feelLuckUi

import com.intellij.openapi.client.ClientAppSession

/** Marks UI interactions started on behalf of a client; here it just runs them. */
class BackendFeelLuckyUiHelper {
  fun <T> executeWithUiInteractionMarker(marker: Any, action: () -> T): T = action()

  fun tryExecuteWithUiInteractionMarker(marker: Any, action: () -> Unit) {
    action()
  }

  fun <T> allowComponentPopup(action: () -> T): T = action()

  companion object {
    @JvmStatic
    fun getInstance(session: ClientAppSession): BackendFeelLuckyUiHelper = BackendFeelLuckyUiHelper()
  }
}
