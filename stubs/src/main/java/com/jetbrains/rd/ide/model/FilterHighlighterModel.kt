// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.highlighterRegistration.HighlighterProperties

class FilterHighlighterModel(key: String, id: Long, properties: HighlighterProperties, start: Int, end: Int) :
  FilterHighlighterModelBase(key, id, properties, start, end) {
  override fun equals(other: Any?): Boolean =
    other is FilterHighlighterModel && key == other.key && id == other.id && properties == other.properties &&
    start == other.start && end == other.end

  override fun hashCode(): Int = java.util.Objects.hash(key, id, properties, start, end)
}
