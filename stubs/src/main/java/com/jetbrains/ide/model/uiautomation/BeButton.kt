// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Signal

class BeButton(val text: String) : BeControl() {
  val clicked: Signal<Unit> = Signal()
}
