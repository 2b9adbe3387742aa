// Stand-in for the host platform, not part of the product.
package com.intellij.ide.remote;

/** Thrown when a remote cache cannot be read. */
public class CacheAccessException extends Exception {
  public CacheAccessException(String message) {
    super(message);
  }
}
