// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.command.undo;

public interface UndoableAction {
  void undo();

  void redo();

  DocumentReference[] getAffectedDocuments();

  boolean isGlobal();
}
