package com.intellij.ide.banner;

/** Told when the selected row of a list panel changes. */
interface PanelDelegate {
  void onRowChanged(int keyHigh, int keyLow);
}
