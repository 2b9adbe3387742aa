// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ide.model

class LxRect(val x: Int, val y: Int, val width: Int, val height: Int)
