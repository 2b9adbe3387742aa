// Stand-in for the host platform, not part of the product.
package com.intellij.platform.ide.bootstrap;

import java.awt.Window;

public final class SplashManagerKt {
  private SplashManagerKt() {
  }

  public static void hideSplash() {
  }

  public static void hideSplashBeforeShow(Window window) {
  }
}
