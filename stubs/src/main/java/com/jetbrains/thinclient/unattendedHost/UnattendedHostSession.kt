// Stand-in for the host platform, not part of the product.
package com.jetbrains.thinclient.unattendedHost

import java.awt.Graphics2D

interface UnattendedHostSession {
  val model: com.jetbrains.thinclient.unattendedHost.model.UnattendedHostModel? get() = null

  fun onMisSizedTextRendering(graphics: Graphics2D)
}
