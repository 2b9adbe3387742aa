// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ide.model

class LxRadialGradientPaint(
  val centerPoint: LxPoint, val radius: Float, val focusPoint: LxPoint, val fractions: FloatArray, val colors: List<LxColor>,
  val cycleMode: Int, val colorSpace: Int, val transform: LxAffineTransform,
) : LxPaint()
