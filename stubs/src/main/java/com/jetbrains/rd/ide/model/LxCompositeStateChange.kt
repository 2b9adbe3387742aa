// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ide.model

/** AlphaComposite rule and alpha, or the XOR colour when the host drew in XOR mode. */
class LxCompositeStateChange(val rule: Int, val alpha: Float, val xorColor: LxColor?) : LxStateChange()
