// Stand-in for the host platform, not part of the product.
package com.intellij.platform.split.connection.v;

public final class h {
  public static final h R = new h();

  private final Current current = new Current();

  private h() {
  }

  public Current v() {
    return current;
  }

  public static final class Current {
    /** The client session in use; none here. */
    public Object v() {
      return null;
    }
  }
}
