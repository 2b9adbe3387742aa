// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ide.model

class LxAffineTransform(val m00: Double, val m10: Double, val m01: Double, val m11: Double, val m02: Double, val m12: Double)
