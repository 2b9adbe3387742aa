// Stand-in for the host platform, not part of the product.
package com.intellij.ide;

import java.awt.AWTEvent;
import java.awt.EventQueue;

public class IdeEventQueue extends EventQueue {
  private static final IdeEventQueue INSTANCE = new IdeEventQueue();

  public static IdeEventQueue getInstance() {
    return INSTANCE;
  }

  @Override
  public void dispatchEvent(AWTEvent event) {
    super.dispatchEvent(event);
  }
}
