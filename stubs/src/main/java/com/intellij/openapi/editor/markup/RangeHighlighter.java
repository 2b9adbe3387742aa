// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.editor.markup;

import com.intellij.openapi.util.UserDataHolder;

public interface RangeHighlighter extends UserDataHolder {
  int getStartOffset();

  int getEndOffset();

  boolean isValid();
}
