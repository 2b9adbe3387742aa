// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.editor.colors;

import com.intellij.openapi.editor.markup.TextAttributes;

public interface EditorColorsScheme {
  TextAttributesKey tryRecoverKey(TextAttributes attributes);
}
