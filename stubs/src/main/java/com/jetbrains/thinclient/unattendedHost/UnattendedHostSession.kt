// Stand-in for the host platform, not part of the product.
package com.jetbrains.thinclient.unattendedHost

import java.awt.Graphics2D

interface UnattendedHostSession {
  fun onMisSizedTextRendering(graphics: Graphics2D)
}
