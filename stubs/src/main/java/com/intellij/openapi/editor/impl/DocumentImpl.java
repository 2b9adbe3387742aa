// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.UserDataHolderBase;
import java.util.ArrayList;
import java.util.List;

public class DocumentImpl extends UserDataHolderBase implements Document {
  private final CharSequence myText;
  private final List<Integer> myLineStarts = new ArrayList<>();
  private boolean myReadOnly;

  public DocumentImpl(CharSequence chars) {
    this(chars, false);
  }

  /**
   * The thread flag is ignored since nothing here checks threads, while the platform uses it to
   * drop its UI-thread assertions.
   */
  public DocumentImpl(CharSequence chars, boolean forUseInNonAWTThread) {
    myText = chars.toString();
    myLineStarts.add(0);
    for (int i = 0; i < myText.length(); i++) {
      if (myText.charAt(i) == '\n') myLineStarts.add(i + 1);
    }
  }

  @Override
  public CharSequence getImmutableCharSequence() {
    return myText;
  }

  @Override
  public int getLineCount() {
    int count = myLineStarts.size();
    return count > 1 && myLineStarts.get(count - 1) == myText.length() ? count - 1 : count;
  }

  @Override
  public int getLineStartOffset(int line) {
    return myLineStarts.get(line);
  }

  @Override
  public int getLineEndOffset(int line) {
    return line + 1 < myLineStarts.size() ? myLineStarts.get(line + 1) - 1 : myText.length();
  }

  @Override
  public void setReadOnly(boolean isReadOnly) {
    myReadOnly = isReadOnly;
  }

  @Override
  public boolean isWritable() {
    return !myReadOnly;
  }
}
