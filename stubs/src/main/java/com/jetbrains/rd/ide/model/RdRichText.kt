// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ide.model

import com.intellij.ui.SimpleTextAttributes

data class RdRichText(val text: String, val attributes: SimpleTextAttributes)
