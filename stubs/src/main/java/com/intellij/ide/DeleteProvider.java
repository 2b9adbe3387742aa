// Stand-in for the host platform, not part of the product.
package com.intellij.ide;

public interface DeleteProvider {
  default boolean canDeleteElement(com.intellij.openapi.actionSystem.DataContext dataContext) {
    return false;
  }

  default void deleteElement(com.intellij.openapi.actionSystem.DataContext dataContext) {
  }
}
