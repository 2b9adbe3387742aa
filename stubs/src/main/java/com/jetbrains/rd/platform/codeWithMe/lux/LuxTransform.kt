// Stand-in for the host platform, not part of the product.
package com.jetbrains.rd.platform.codeWithMe.lux

import java.awt.Shape
import java.awt.geom.AffineTransform

object LuxTransform {
  @JvmStatic
  fun transformShape(shape: Shape?, transform: AffineTransform): Shape? = shape?.let { transform.createTransformedShape(it) }
}
