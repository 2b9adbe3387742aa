// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.Signal

class LxGraphics {
  val drawOperations: Signal<List<LxDrawOperation>> = Signal()
}
