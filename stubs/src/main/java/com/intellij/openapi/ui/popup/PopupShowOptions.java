// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.ui.popup;

import java.awt.Component;

public final class PopupShowOptions {
  private final Component owner;
  private final PopupAnchor ownerAnchor;
  private final PopupAnchor popupAnchor;
  private final int screenX;
  private final int screenY;

  PopupShowOptions(Component owner, PopupAnchor ownerAnchor, PopupAnchor popupAnchor, int screenX, int screenY) {
    this.owner = owner;
    this.ownerAnchor = ownerAnchor;
    this.popupAnchor = popupAnchor;
    this.screenX = screenX;
    this.screenY = screenY;
  }

  public Component getOwner() {
    return owner;
  }

  public PopupAnchor getOwnerAnchor() {
    return ownerAnchor;
  }

  public PopupAnchor getPopupAnchor() {
    return popupAnchor;
  }

  public int getScreenX() {
    return screenX;
  }

  public int getScreenY() {
    return screenY;
  }
}
