// Stand-in for the host platform, not part of the product.
package com.intellij.util;

import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class SVGLoader {
  private SVGLoader() {
  }

  /** No SVG renderer is here: nothing is loaded. */
  public static Image load(InputStream stream, float scale) throws IOException {
    return null;
  }

  public static Image load(URL url, float scale) throws IOException {
    return null;
  }
}
