// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ide.model

class LxStroke(val width: Float, val cap: Int, val join: Int, val miterLimit: Float, val dash: FloatArray?, val dashPhase: Float)
