// Stand-in for the host platform, not part of the product.
package com.intellij.util.concurrency;

public final class ThreadingAssertions {
  public static void assertEventDispatchThread() {
  }

  public static void assertBackgroundThread() {
  }

  public static void assertReadAccess() {
  }
}
