package com.intellij.ide.banner;

import com.intellij.ide.consent2.ConsentHandler;
import org.jetbrains.annotations.NotNull;

/** The labels of a licence row, taken from the consent handler. */
final class LicenseRowModel {
  private final @NotNull ConsentHandler handler;

  LicenseRowModel(int keyHigh, @NotNull ConsentHandler handler, int keyLow) {
    this.handler = handler;
  }
}
