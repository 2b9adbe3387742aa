// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.editor;

public interface SelectionModel {
  void setSelection(int startOffset, int endOffset);
}
