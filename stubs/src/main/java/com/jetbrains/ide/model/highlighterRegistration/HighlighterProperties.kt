// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.ide.model.highlighterRegistration

data class HighlighterProperties(val attributesKey: String, val layer: Int)
