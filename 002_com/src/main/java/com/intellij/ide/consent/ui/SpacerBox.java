package com.intellij.ide.consent.ui;

import com.intellij.ui.components.JBBox;

/** An empty box that keeps space in a consent panel. */
final class SpacerBox extends JBBox {
  SpacerBox(int axis) {
    super(axis);
  }
}
