// Stand-in for the host platform, not part of the product.
package com.jetbrains.rdserver

import com.intellij.ui.SimpleTextAttributes
import com.jetbrains.rd.ide.model.RdRichText

fun String.toRichText(attributes: SimpleTextAttributes): RdRichText = RdRichText(this, attributes)

fun String.toRichText(foreground: java.awt.Color?): RdRichText =
  RdRichText(this, SimpleTextAttributes(SimpleTextAttributes.STYLE_PLAIN, foreground))

fun String.toRichAttributedText(): RdRichText = RdRichText(this, SimpleTextAttributes(SimpleTextAttributes.STYLE_PLAIN, null))
