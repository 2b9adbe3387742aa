// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Property

open class BeLabel(text: String) : BeControl() {
  val text: Property<String> = Property(text)
}
