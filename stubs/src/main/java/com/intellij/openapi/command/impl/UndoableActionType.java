// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.command.impl;

public enum UndoableActionType {
  START_MARK, FINISH_MARK, EDITOR_CHANGE, EDITOR_ACTION, NON_UNDOABLE, GLOBAL, OTHER
}
