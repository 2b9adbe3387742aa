// Stand-in for the host platform, not part of the product.
package com.jetbrains.thinclient.lux

import com.intellij.openapi.application.ApplicationManager
import com.intellij.platform.split.connection.Y.G.WireStatistics
import com.jetbrains.rd.ide.model.LxImage
import java.awt.image.BufferedImage
import java.util.concurrent.ConcurrentHashMap

class LuxClientService {
  /** Images the host sent, per panel. */
  class ImageCache {
    private val images = ConcurrentHashMap<Int, ConcurrentHashMap<Long, BufferedImage>>()

    fun getCachedImage(luxId: Int, image: LxImage): BufferedImage? = images[luxId]?.get(image.id)

    fun clear(luxId: Int) {
      images.remove(luxId)
    }
  }

  val imageCache: ImageCache = ImageCache()

  /** The session's wire statistics, when they are gathered. */
  var wireStats: WireStatistics? = null

  companion object {
    @JvmStatic
    fun getInstance(): LuxClientService = ApplicationManager.getApplication().getService(LuxClientService::class.java)
  }
}
