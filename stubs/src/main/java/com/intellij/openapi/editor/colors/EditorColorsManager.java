// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.editor.colors;

import com.intellij.openapi.editor.markup.TextAttributes;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EditorColorsManager {
  private static final EditorColorsManager ourInstance = new EditorColorsManager();
  private final Map<TextAttributes, TextAttributesKey> myKeys = new ConcurrentHashMap<>();
  private final EditorColorsScheme myGlobalScheme = attributes -> attributes == null ? null : myKeys.get(attributes);

  public static EditorColorsManager getInstance() {
    return ourInstance;
  }

  public EditorColorsScheme getGlobalScheme() {
    return myGlobalScheme;
  }

  public void setAttributes(TextAttributesKey key, TextAttributes attributes) {
    myKeys.put(attributes, key);
  }
}
