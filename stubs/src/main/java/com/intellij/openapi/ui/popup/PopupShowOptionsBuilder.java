// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.ui.popup;

import java.awt.Component;

public final class PopupShowOptionsBuilder {
  private Component owner;
  private PopupAnchor ownerAnchor;
  private PopupAnchor popupAnchor = PopupAnchor.TopLeft;
  private int screenX;
  private int screenY;

  public PopupShowOptionsBuilder withOwner(Component owner) {
    this.owner = owner;
    return this;
  }

  public PopupShowOptionsBuilder withOwnerAnchor(PopupAnchor ownerAnchor) {
    this.ownerAnchor = ownerAnchor;
    return this;
  }

  public PopupShowOptionsBuilder withPopupAnchor(PopupAnchor popupAnchor) {
    this.popupAnchor = popupAnchor;
    return this;
  }

  public PopupShowOptionsBuilder withScreenXY(int screenX, int screenY) {
    this.screenX = screenX;
    this.screenY = screenY;
    return this;
  }

  public PopupShowOptions build() {
    return new PopupShowOptions(owner, ownerAnchor, popupAnchor, screenX, screenY);
  }
}
