// Stand-in for the host platform, not part of the product.
package com.intellij.platform.impl.toolkit;

import java.awt.Window;
import java.awt.event.MouseEvent;

public class IdeMouseInfoPeer {
  public static void processMouseEvent(MouseEvent event, Window window) {
  }
}
