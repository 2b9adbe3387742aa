// Stand-in for the host platform, not part of the product.
package com.jetbrains.rdserver.lux.services

import com.intellij.util.application

interface LuxHostService {
  fun postponeWelcomeFrameShowing()

  fun getAdapter(id: Int): com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter?

  companion object {
    @JvmStatic
    fun getInstance(): LuxHostService = application.getService(LuxHostService::class.java)
  }
}
