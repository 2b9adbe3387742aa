// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.ide.model.uiautomation

open class BeGrid : BeControl() {
  val items: MutableList<BeControl> = ArrayList()
}
