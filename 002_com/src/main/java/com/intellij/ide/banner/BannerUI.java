package com.intellij.ide.banner;

import com.intellij.ide.consent2.ExpandLabel;
import java.awt.Font;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Builds the small components of the banner panels. */
final class BannerUI {
  /** The scope and mode under which the options panel listens to the banner. */
  static final Object UPDATE_SCOPE = new Object();
  static final Object UPDATE_MODE = new Object();

  private BannerUI() {
  }

  static void setupPanel(@NotNull JComponent panel, long key) {
    panel.setOpaque(false);
  }

  static @NotNull JCheckBox createCheckBox(long key, @Nullable String text) {
    JCheckBox box = new JCheckBox(text);
    box.setOpaque(false);
    return box;
  }

  static @NotNull JEditorPane createHtmlPane(@NotNull String html, @NotNull Font font, long key) {
    JEditorPane pane = new JEditorPane("text/html", html);
    pane.setEditable(false);
    pane.setOpaque(false);
    pane.setFont(font);
    return pane;
  }

  static @NotNull ExpandLabel createExpandLabel(long key, @Nullable String text, @NotNull Icon icon, @NotNull Runnable onClick) {
    return new ExpandLabel(text, icon, onClick);
  }
}
