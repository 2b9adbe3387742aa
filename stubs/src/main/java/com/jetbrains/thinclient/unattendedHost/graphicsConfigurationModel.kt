// Stand-in for the host platform, not part of the product.
package com.jetbrains.thinclient.unattendedHost

import com.jetbrains.rd.ide.model.LxGraphicsConfiguration
import com.jetbrains.rd.ide.model.LxRect
import java.awt.GraphicsConfiguration

/** The screen's bounds and scale, as the host's model holds them. */
fun GraphicsConfiguration.toModel(): LxGraphicsConfiguration {
  val screen = bounds
  return LxGraphicsConfiguration(LxRect(screen.x, screen.y, screen.width, screen.height),
                                 defaultTransform.scaleX, defaultTransform.scaleY)
}
