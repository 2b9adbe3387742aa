// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.components;

public interface ComponentManager {
  <T> T getService(Class<T> serviceClass);

  boolean isDisposed();
}
