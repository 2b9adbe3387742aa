// Stand-in for the host platform, not part of the product.
package com.jetbrains.rdserver.daemon

import com.intellij.openapi.editor.colors.TextAttributesKey
import com.jetbrains.ide.model.highlighterRegistration.HighlighterProperties

object BackendHighlighterRegistrationsHost {
  const val DEFAULT_LAYER: Int = 5000

  fun createDefaultProperties(key: TextAttributesKey): HighlighterProperties =
    HighlighterProperties(key.externalName, DEFAULT_LAYER)
}
