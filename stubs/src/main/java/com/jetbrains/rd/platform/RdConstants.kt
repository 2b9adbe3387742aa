// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.platform

object RdConstants {
  /** The stand-in knows no forbidden characters: this pattern matches nothing. */
  val notAllowedNameCharactersRegex: Regex = Regex("(?!)")
}
