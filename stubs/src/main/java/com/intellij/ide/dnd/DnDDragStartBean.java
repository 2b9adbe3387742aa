// Stand-in for the host platform, not part of the product.
package com.intellij.ide.dnd;

public class DnDDragStartBean {
  private final Object attachedObject;

  public DnDDragStartBean(Object attachedObject) {
    this.attachedObject = attachedObject;
  }

  public Object getAttachedObject() {
    return attachedObject;
  }
}
