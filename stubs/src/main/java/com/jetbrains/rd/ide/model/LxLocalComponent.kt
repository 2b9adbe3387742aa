// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.OptProperty

open class LxLocalComponent(val location: String? = null) {
  val bounds: OptProperty<LxRect> = OptProperty()
  val visible: OptProperty<Boolean> = OptProperty()
}
