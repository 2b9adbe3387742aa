// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ui.bedsl.util

object BeUtil {
  /** Undoes the UI scale; the scale is 1 here. */
  @JvmStatic
  fun descale(value: Int): Int = value
}
