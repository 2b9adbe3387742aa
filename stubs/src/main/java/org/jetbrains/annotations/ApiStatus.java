// Stand-in for the host platform, not part of the product.
package org.jetbrains.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class ApiStatus {
  @Documented
  @Retention(RetentionPolicy.CLASS)
  public @interface Experimental {
  }

  @Documented
  @Retention(RetentionPolicy.CLASS)
  public @interface Internal {
  }

  @Documented
  @Retention(RetentionPolicy.CLASS)
  public @interface Obsolete {
  }
}
