// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorKind;
import com.intellij.openapi.editor.SelectionModel;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * This is abstract here, while the platform's class is concrete.
 */
public abstract class EditorImpl implements Editor {
  public abstract CaretModel getCaretModel();

  public abstract SelectionModel getSelectionModel();

  public abstract EditorKind getEditorKind();

  public abstract JComponent getComponent();

  public abstract JScrollPane getScrollPane();

  public abstract void suppressPainting(boolean suppress);
}
