// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ide.model

class LxWindow(location: String? = null, rdid: Long? = null, layoutSource: LuxLayoutSource? = null) :
  LxPanel(location, rdid, layoutSource)
