// Stand-in for the host platform, not part of the product.
package com.intellij.platform.backend.documentation.impl

import com.intellij.model.Pointer
import com.intellij.platform.backend.documentation.DocumentationTarget

/** Resolving links needs the host's link handlers, which are not here: no link resolves. */
suspend fun handleLink(targetPointer: Pointer<out DocumentationTarget>, url: String): InternalLinkResult = InternalLinkResult.CannotResolve
