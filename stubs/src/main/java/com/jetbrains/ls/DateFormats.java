// Stand-in for the host platform, not part of the product.
package com.jetbrains.ls;

import java.text.DateFormat;

public final class DateFormats {
  private DateFormats() {
  }

  public static DateFormat dateFormat() {
    throw new UnsupportedOperationException("the licence server date format is not part of this build");
  }
}
