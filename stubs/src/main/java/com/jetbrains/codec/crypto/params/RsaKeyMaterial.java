// Stand-in for the host platform, not part of the product.
package com.jetbrains.codec.crypto.params;

import java.math.BigInteger;

public class RsaKeyMaterial {
  private final boolean privateKey;
  private final BigInteger modulus;
  private final BigInteger exponent;

  public RsaKeyMaterial(boolean privateKey, BigInteger modulus, BigInteger exponent, long seed) {
    this.privateKey = privateKey;
    this.modulus = modulus;
    this.exponent = exponent;
  }
}
