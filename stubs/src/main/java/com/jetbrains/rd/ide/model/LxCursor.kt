// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ide.model

/** A cursor by its java.awt.Cursor type. */
class LxCursor(val type: Int)
