// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.editor;

public enum EditorKind {
  UNTYPED, MAIN_EDITOR, CONSOLE, PREVIEW, DIFF
}
