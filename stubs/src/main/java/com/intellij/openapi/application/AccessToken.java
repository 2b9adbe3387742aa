// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.application;

public class AccessToken implements AutoCloseable {
  @Override
  public void close() {
  }
}
