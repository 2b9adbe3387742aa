package com.intellij.ide.consent2;

import javax.swing.JButton;

/** A consent dialog as its panel and controller see it. */
interface ConsentView {
  void showDialog(int width, int height);

  void setBusy(boolean busy, long key);

  void setMessage(String message, long key);

  JButton getOkButton();
}
