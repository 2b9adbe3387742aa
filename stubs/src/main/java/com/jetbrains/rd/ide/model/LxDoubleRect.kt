// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ide.model

class LxDoubleRect(val x: Double, val y: Double, val width: Double, val height: Double)
