// Stand-in for the host platform, not part of the product.
package com.intellij.execution.impl;

import com.intellij.openapi.editor.Editor;
import javax.swing.JPanel;

public abstract class ConsoleViewImpl extends JPanel {
  public abstract Editor getEditor();
}
