package com.intellij.ide.banner;

import com.intellij.ide.licensing.consent.PanelType;
import javax.swing.JPanel;
import org.jetbrains.annotations.NotNull;

/** The base of a banner panel of a given type that follows a model and can be reset. */
abstract class BasePanel2<T> extends JPanel {
  final long key;
  final PanelType type;
  final @NotNull T model;

  BasePanel2(long key, PanelType type, @NotNull T model) {
    this.key = key;
    this.type = type;
    this.model = model;
  }

  abstract void reset(long key);
}
