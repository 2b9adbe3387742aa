// Stand-in for the host platform, not part of the product.
package com.jetbrains.rdserver.lux.services

import com.intellij.util.application

interface LuxHostService {
  fun postponeWelcomeFrameShowing()

  companion object {
    @JvmStatic
    fun getInstance(): LuxHostService = application.getService(LuxHostService::class.java)
  }
}
