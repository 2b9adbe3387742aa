// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ide.model

class LxImage(val id: Long, val width: Int, val height: Int)
