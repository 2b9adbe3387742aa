// Stand-in for the host platform, not part of the product.
package com.intellij.platform.backend.documentation

sealed interface DocumentationResult {
  /**
   * Keeps only html, unlike the platform's result, which also carries images and links.
   */
  class Documentation internal constructor(val html: String) : DocumentationResult

  class AsyncDocumentation internal constructor(val supplier: suspend () -> Documentation?) : DocumentationResult

  companion object {
    fun documentation(html: String): Documentation = Documentation(html)

    fun asyncDocumentation(supplier: suspend () -> Documentation?): DocumentationResult = AsyncDocumentation(supplier)
  }
}
