// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.editor.actionSystem;

import com.intellij.openapi.editor.Document;

public final class DocCommandGroupId {
  private final Document myDocument;
  private final Object myGroupId;

  private DocCommandGroupId(Document document, Object groupId) {
    myDocument = document;
    myGroupId = groupId;
  }

  public static DocCommandGroupId noneGroupId(Document document) {
    return new DocCommandGroupId(document, new Object());
  }

  public Document getDocument() {
    return myDocument;
  }
}
