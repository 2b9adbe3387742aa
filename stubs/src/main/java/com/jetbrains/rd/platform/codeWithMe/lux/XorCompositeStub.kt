// Stand-in for the host platform, not part of the product.
package com.jetbrains.rd.platform.codeWithMe.lux

import java.awt.Color
import java.awt.Composite
import java.awt.CompositeContext
import java.awt.RenderingHints
import java.awt.image.ColorModel

/** Marks XOR mode with its colour; the renderer calls setXORMode instead of using it as a composite. */
class XorCompositeStub(val color: Color) : Composite {
  override fun createContext(srcColorModel: ColorModel, dstColorModel: ColorModel, hints: RenderingHints): CompositeContext =
    throw UnsupportedOperationException("XOR mode is set with Graphics.setXORMode")
}
