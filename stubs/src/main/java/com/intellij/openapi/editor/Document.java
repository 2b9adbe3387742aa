// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.editor;

import com.intellij.openapi.util.UserDataHolder;

public interface Document extends UserDataHolder {
  CharSequence getImmutableCharSequence();

  default String getText() {
    return getImmutableCharSequence().toString();
  }

  default int getTextLength() {
    return getImmutableCharSequence().length();
  }

  int getLineCount();

  int getLineStartOffset(int line);

  int getLineEndOffset(int line);

  void setReadOnly(boolean isReadOnly);

  boolean isWritable();
}
