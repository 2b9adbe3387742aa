// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Property

open class BeLabel(text: String) : BeAbstractText() {
  constructor(@Suppress("UNUSED_PARAMETER") multiline: Boolean) : this("")
  val text: Property<String> = Property(text)
}
