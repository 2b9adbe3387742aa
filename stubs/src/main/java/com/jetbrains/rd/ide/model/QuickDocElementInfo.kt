// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ide.model

data class QuickDocElementInfo(
  val presentableText: String?,
  val html: String,
  val locationText: String? = null,
  val locationIcon: IconModel? = null,
) {
  val descriptionHtml: String? get() = html
}
