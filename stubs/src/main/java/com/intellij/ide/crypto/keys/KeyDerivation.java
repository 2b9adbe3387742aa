// Stand-in for the host platform's key store, not part of the product. Its key table is empty.
package com.intellij.ide.crypto.keys;

public final class KeyDerivation {
  private final long first;
  private final long second;

  private KeyDerivation(long first, long second) {
    this.first = first;
    this.second = second;
  }

  public static KeyDerivation create(long first, long second, Object context) {
    return new KeyDerivation(first, second);
  }

  public long derive(long id) {
    throw new IllegalStateException("No key " + first + "/" + second + " for id " + id + " in the empty key table");
  }
}
