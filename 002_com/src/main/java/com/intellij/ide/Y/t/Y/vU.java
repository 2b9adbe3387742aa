package com.intellij.ide.Y.t.Y;

/** Subscription to a property of a session store. */
@FunctionalInterface
public interface vU {
  /** Ends the subscription. */
  void v();
}
