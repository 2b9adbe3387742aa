// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.ui.popup;

public enum PopupAnchor {
  TopLeft, TopCenter, TopRight, CenterLeft, Center, CenterRight, BottomLeft, BottomCenter, BottomRight
}
