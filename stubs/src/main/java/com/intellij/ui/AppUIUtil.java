// Stand-in for the host platform, not part of the product.
package com.intellij.ui;

import com.intellij.ui.scale.ScaleContext;
import javax.swing.Icon;

public final class AppUIUtil {
  private AppUIUtil() {
  }

  /** No application icon is here. */
  public static Icon loadApplicationIcon(ScaleContext ctx, int size) {
    return null;
  }
}
