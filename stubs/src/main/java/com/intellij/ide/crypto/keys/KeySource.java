// Stand-in for the host platform's key store, not part of the product. Its key table is empty.
package com.intellij.ide.crypto.keys;

public final class KeySource {
  private final long first;
  private final long second;

  private KeySource(long first, long second) {
    this.first = first;
    this.second = second;
  }

  public static KeySource create(long first, long second, Object context) {
    return new KeySource(first, second);
  }

  public long derive(long id) {
    throw new IllegalStateException("No key " + first + "/" + second + " for id " + id + " in the empty key table");
  }
}
