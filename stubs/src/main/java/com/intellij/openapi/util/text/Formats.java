// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.util.text;

import java.time.Duration;

public final class Formats {
  public static String formatDuration(Duration duration) {
    return String.valueOf(duration);
  }
}
