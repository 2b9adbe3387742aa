package com.intellij.ide.banner;

import javax.swing.JPanel;

/** A titled section of the tool options panel. */
class OptionsSection extends JPanel {
}
