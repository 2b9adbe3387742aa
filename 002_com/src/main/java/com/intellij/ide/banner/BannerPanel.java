package com.intellij.ide.banner;

import javax.swing.JPanel;
import org.jetbrains.annotations.NotNull;

/** The base of the banner panels that follow a model: it keeps the model and lays itself out on request. */
abstract class BannerPanel<T> extends JPanel {
  final @NotNull T delegate;
  final long key;

  BannerPanel(@NotNull T delegate, int keyHigh, int keyLow) {
    this.delegate = delegate;
    this.key = (long)keyHigh << 32 | (long)keyLow << 32 >>> 32;
  }

  abstract void initLayout(long key);
}
