// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.impl.RdCall

class LxPanel {
  val requestRepaint: RdCall<Unit, Unit> = RdCall()
}
