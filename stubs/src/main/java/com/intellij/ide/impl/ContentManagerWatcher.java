// Stand-in for the host platform, not part of the product.
package com.intellij.ide.impl;

import com.intellij.openapi.wm.ToolWindow;
import com.intellij.ui.content.ContentManager;

public final class ContentManagerWatcher {
  public static void watchContentManager(ToolWindow toolWindow, ContentManager contentManager) {
  }
}
