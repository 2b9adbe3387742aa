// Stand-in for the host platform, not part of the product.
package com.jetbrains.rd.platform.codeWithMe.lux.awt

import java.awt.AlphaComposite
import java.awt.BasicStroke
import java.awt.Color
import java.awt.Composite
import java.awt.Font
import java.awt.Paint
import java.awt.Shape
import java.awt.Stroke
import java.awt.geom.AffineTransform

/** The graphics state the host's draw operations change step by step. */
class LuxGraphicsState {
  var foregroundColor: Color = Color.black
  var backgroundColor: Color = Color.white
  val transform: AffineTransform = AffineTransform()
  var userClip: Shape? = null
  var font: Font? = null
  var fractionalMetrics: Boolean = false
  var textAliasing: Int = 0
  var composite: Composite = AlphaComposite.SrcOver
  var stroke: Stroke = BasicStroke()
  var paint: Paint = Color.black

  fun clear() {
    foregroundColor = Color.black
    backgroundColor = Color.white
    transform.setToIdentity()
    userClip = null
    font = null
    fractionalMetrics = false
    textAliasing = 0
    composite = AlphaComposite.SrcOver
    stroke = BasicStroke()
    paint = Color.black
  }
}
