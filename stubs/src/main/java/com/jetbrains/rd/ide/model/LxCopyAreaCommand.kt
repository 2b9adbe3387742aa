// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ide.model

class LxCopyAreaCommand(val source: LxRect, val dx: Int, val dy: Int) : LxDrawCommand()
