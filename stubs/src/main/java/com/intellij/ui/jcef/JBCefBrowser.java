// Stand-in for the host platform, not part of the product.
package com.intellij.ui.jcef;

import javax.swing.JPanel;

public class JBCefBrowser {
  public static class MyPanel extends JPanel {
  }
}
