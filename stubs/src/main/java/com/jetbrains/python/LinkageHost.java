// Stand-in for the host platform, not part of the product.
package com.jetbrains.python;

/** The host class of the hidden call sites' bootstrap methods. It holds none here, so those call sites cannot link. */
public final class LinkageHost {
  private LinkageHost() {
  }
}
