// Stand-in for the host platform, not part of the product.
package com.jetbrains.rd.ui.bindable.views.utils;

import javax.swing.JPanel;

public class BeControlsAccessibleJPanel extends JPanel {
}
