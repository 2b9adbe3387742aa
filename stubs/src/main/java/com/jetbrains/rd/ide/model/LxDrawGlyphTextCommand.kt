// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ide.model

class LxDrawGlyphTextCommand(val text: String, val font: LxFont, val isRtl: Boolean, val x: Float, val y: Float) : LxDrawGlyphCommand()
