// Stand-in for the host platform, not part of the product.
package com.jetbrains.ls.responses;

public class EncodedAsset {
  private final String encoded;

  public EncodedAsset(String encoded) {
    this.encoded = encoded;
  }
}
