// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.util;

/**
 * A flag only; the platform also runs registered done callbacks.
 */
public class ActionCallback {
  public static final ActionCallback DONE = new ActionCallback();
  public static final ActionCallback REJECTED = new ActionCallback();

  static {
    DONE.setDone();
    REJECTED.setRejected();
  }

  private volatile Boolean done;

  public ActionCallback setDone() {
    if (done == null) done = true;
    return this;
  }

  public ActionCallback setRejected() {
    if (done == null) done = false;
    return this;
  }

  public boolean isDone() {
    return Boolean.TRUE.equals(done);
  }

  public boolean isRejected() {
    return Boolean.FALSE.equals(done);
  }
}
