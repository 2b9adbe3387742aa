// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ide.model

class RdProjectViewNavigation(val ids: List<Int>, val requestFocus: Boolean, val openInRightSplit: Boolean)
