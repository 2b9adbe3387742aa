// Stand-in for the host platform, not part of the product.
package com.intellij.execution.impl;

import com.intellij.openapi.editor.Document;

public class EditorHyperlinkSupport {
  public static String getLineText(Document document, int lineNumber, boolean includeEol) {
    int start = document.getLineStartOffset(lineNumber);
    int end = document.getLineEndOffset(lineNumber);
    if (includeEol && end < document.getTextLength()) end++;
    return document.getImmutableCharSequence().subSequence(start, end).toString();
  }
}
