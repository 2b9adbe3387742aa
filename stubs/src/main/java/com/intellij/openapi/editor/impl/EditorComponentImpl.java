// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.editor.impl;

import javax.swing.JTextArea;

public class EditorComponentImpl extends JTextArea {
  private final EditorImpl editor;

  public EditorComponentImpl() {
    this(null);
  }

  public EditorComponentImpl(EditorImpl editor) {
    this.editor = editor;
  }

  public EditorImpl getEditor() {
    return editor;
  }
}
