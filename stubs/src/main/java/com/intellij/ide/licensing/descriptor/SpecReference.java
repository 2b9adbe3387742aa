// Stand-in for the host platform, not part of the product.
package com.intellij.ide.licensing.descriptor;

public final class SpecReference {
  private final long key;
  private final String id;

  public SpecReference(long key, String id) {
    this.key = key;
    this.id = id;
  }

  public long getKey() {
    return key;
  }

  public String getId() {
    return id;
  }
}
