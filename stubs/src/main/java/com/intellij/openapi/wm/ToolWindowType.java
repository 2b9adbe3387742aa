// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.wm;

public enum ToolWindowType {
  DOCKED, FLOATING, SLIDING, WINDOWED
}
