// Stand-in for the host platform, not part of the product.
package com.intellij.platform.backend.documentation.impl

sealed interface InternalLinkResult {
  class Request(val request: DocumentationRequest) : InternalLinkResult
  object CannotResolve : InternalLinkResult
}
