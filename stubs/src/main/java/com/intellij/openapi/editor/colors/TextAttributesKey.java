// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.editor.colors;

import java.util.concurrent.ConcurrentHashMap;

public final class TextAttributesKey {
  private static final ConcurrentHashMap<String, TextAttributesKey> ourRegistry = new ConcurrentHashMap<>();
  private final String myExternalName;

  private TextAttributesKey(String externalName) {
    myExternalName = externalName;
  }

  public static TextAttributesKey createTextAttributesKey(String externalName) {
    return ourRegistry.computeIfAbsent(externalName, TextAttributesKey::new);
  }

  public static TextAttributesKey find(String externalName) {
    return createTextAttributesKey(externalName);
  }

  public String getExternalName() {
    return myExternalName;
  }

  @Override
  public String toString() {
    return myExternalName;
  }
}
