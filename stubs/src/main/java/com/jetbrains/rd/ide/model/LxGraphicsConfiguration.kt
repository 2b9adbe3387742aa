// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ide.model

/** A screen's bounds and scale as the host sees it. */
data class LxGraphicsConfiguration(val bounds: LxRect, val scaleX: Double, val scaleY: Double)
