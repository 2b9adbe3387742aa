// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ide.model

data class LxDimension(val width: Int, val height: Int)
