package com.intellij.ide.banner;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The base of the banner's notification panels: a model, a title and a content panel the subclass builds. */
abstract class AbstractNotificationPanel<T> extends BannerPanel<T> {
  private final @Nullable String title;
  @Nullable JComponent defaultFocusedComponent;
  private @Nullable JComponent preferredFocusedComponent;

  AbstractNotificationPanel(long key, @NotNull T model) {
    super(model, (int)(key >>> 32), (int)(key << 32 >>> 32));
    this.title = null;
  }

  AbstractNotificationPanel(@NotNull T model, @Nullable String title, int keyHigh, int keyLow) {
    super(model, keyHigh, keyLow);
    this.title = title;
  }

  abstract @NotNull JPanel createContentPanel(long key);

  @Override
  void initLayout(long key) {
    removeAll();
    setLayout(new java.awt.BorderLayout());
    add(createContentPanel(key), java.awt.BorderLayout.CENTER);
  }

  @NotNull JComponent createHeaderPanel(long key) {
    return new JLabel(title);
  }

  void setPreferredFocusedComponent(int keyHigh, int keyLow, @Nullable JComponent component) {
    preferredFocusedComponent = component;
  }

  @Nullable JComponent getPreferredFocusedComponent() {
    return preferredFocusedComponent;
  }
}
