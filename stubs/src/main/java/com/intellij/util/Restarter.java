// Stand-in for the host platform, not part of the product.
package com.intellij.util;

import java.util.List;

public final class Restarter {
  private static volatile List<String> mainAppArgs = List.of();

  private Restarter() {
  }

  public static void setMainAppArgs(List<String> args) {
    mainAppArgs = List.copyOf(args);
  }
}
