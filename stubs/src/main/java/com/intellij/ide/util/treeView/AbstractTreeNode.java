// Stand-in for the host platform, not part of the product.
package com.intellij.ide.util.treeView;

public abstract class AbstractTreeNode<T> {
  private T value;

  protected AbstractTreeNode(T value) {
    this.value = value;
  }

  public T getValue() {
    return value;
  }
}
