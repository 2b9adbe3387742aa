// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.editor;

import com.intellij.codeWithMe.ClientId;

public class ClientEditorManager {
  public static ClientId getClientId(Editor editor) {
    return null;
  }
}
