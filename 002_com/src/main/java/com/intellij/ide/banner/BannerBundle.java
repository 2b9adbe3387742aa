package com.intellij.ide.banner;

import org.jetbrains.annotations.NotNull;

/** The banner's message bundle. No bundle file ships with it, so a message is its key. */
final class BannerBundle {
  private BannerBundle() {
  }

  static @NotNull String message(@NotNull String key, long salt, Object... params) {
    return key;
  }
}
