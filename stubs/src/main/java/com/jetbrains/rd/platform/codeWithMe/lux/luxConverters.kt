// Stand-in for the host platform, not part of the product.
package com.jetbrains.rd.platform.codeWithMe.lux

import com.jetbrains.rd.ide.model.LxAffineTransform
import com.jetbrains.rd.ide.model.LxCompositeStateChange
import com.jetbrains.rd.ide.model.LxCursor
import com.jetbrains.rd.ide.model.LxDimension
import com.jetbrains.rd.ide.model.LxFont
import com.jetbrains.rd.ide.model.LxPoint
import com.jetbrains.rd.ide.model.LxRect
import com.jetbrains.rd.ide.model.LxShape
import com.jetbrains.rd.ide.model.LxStroke
import com.jetbrains.rd.platform.colors.toColor
import java.awt.AlphaComposite
import java.awt.BasicStroke
import java.awt.Composite
import java.awt.Cursor
import java.awt.Dimension
import java.awt.Font
import java.awt.Point
import java.awt.Rectangle
import java.awt.RenderingHints
import java.awt.Shape
import java.awt.geom.AffineTransform
import java.awt.geom.Path2D
import java.awt.geom.PathIterator
import java.awt.geom.Point2D

fun LxShape.fromLx(): Shape {
  val path = Path2D.Double(windingRule)
  var i = 0
  for (type in segmentTypes) {
    when (type) {
      PathIterator.SEG_MOVETO -> path.moveTo(coords[i++], coords[i++])
      PathIterator.SEG_LINETO -> path.lineTo(coords[i++], coords[i++])
      PathIterator.SEG_QUADTO -> path.quadTo(coords[i++], coords[i++], coords[i++], coords[i++])
      PathIterator.SEG_CUBICTO -> path.curveTo(coords[i++], coords[i++], coords[i++], coords[i++], coords[i++], coords[i++])
      PathIterator.SEG_CLOSE -> path.closePath()
    }
  }
  return path
}

fun LxAffineTransform.fromLx(): AffineTransform = AffineTransform(m00, m10, m01, m11, m02, m12)

fun LxRect.fromLx(): Rectangle = Rectangle(x, y, width, height)

fun LxDimension.fromLx(): Dimension = Dimension(width, height)

fun Dimension.toLx(): LxDimension = LxDimension(width, height)

fun Point.toLx(): LxPoint = LxPoint(x.toDouble(), y.toDouble())

fun LxCursor.fromLx(): Cursor = Cursor.getPredefinedCursor(type)

fun LxFont.fromLx(): Font = Font(name, style, 1).deriveFont(size)

fun LxStroke.fromLx(): Any = BasicStroke(width, cap, join, miterLimit, dash, dashPhase)

fun LxCompositeStateChange.fromLx(): Composite =
  xorColor?.let { XorCompositeStub(it.toColor()) } ?: AlphaComposite.getInstance(rule, alpha)

fun LxPoint.fromLxDouble(): Point2D = Point2D.Double(x, y)

fun Boolean.fractionalMetricsAwtHint(): Any =
  if (this) RenderingHints.VALUE_FRACTIONALMETRICS_ON else RenderingHints.VALUE_FRACTIONALMETRICS_OFF

/** The text antialiasing hint for the host's RenderingHints text-antialiasing ordinal. */
fun Int.toAwtHint(): Any = when (this) {
  1 -> RenderingHints.VALUE_TEXT_ANTIALIAS_OFF
  2 -> RenderingHints.VALUE_TEXT_ANTIALIAS_ON
  3 -> RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB
  else -> RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT
}

/** Whether the client's font metrics for [c] match the host's; none are synced here. */
fun metricsAreSyncedFor(c: Char): Boolean = false
