// Stand-in for the host platform, not part of the product.
package com.jetbrains.rdserver

import com.intellij.ui.SimpleTextAttributes
import com.jetbrains.rd.ide.model.RdRichText

fun String.toRichText(attributes: SimpleTextAttributes): RdRichText = RdRichText(this, attributes)
