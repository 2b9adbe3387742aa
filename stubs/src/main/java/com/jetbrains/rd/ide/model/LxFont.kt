// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ide.model

class LxFont(val name: String, val style: Int, val size: Float)
