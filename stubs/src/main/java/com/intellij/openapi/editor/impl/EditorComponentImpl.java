// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.editor.impl;

import javax.swing.JTextArea;

public class EditorComponentImpl extends JTextArea {
}
