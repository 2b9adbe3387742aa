// Stand-in for the host platform, not part of the product.
package com.jetbrains.rdserver.daemon

import com.intellij.openapi.editor.colors.TextAttributesKey

fun TextAttributesKey.toModel(): String = externalName
