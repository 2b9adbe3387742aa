// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.ide.model.RdRichText

import com.jetbrains.rd.util.reactive.Property

open class BeRichText(text: RdRichText) : BeAbstractText() {
  val text: Property<RdRichText> = Property(text)
}
