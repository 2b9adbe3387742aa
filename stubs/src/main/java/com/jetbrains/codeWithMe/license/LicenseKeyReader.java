// Stand-in for the host platform, not part of the product.
package com.jetbrains.codeWithMe.license;

/** Holds no keys of its own: every key counts as invalid. */
public final class LicenseKeyReader {
  private final String key;

  public LicenseKeyReader(String key) {
    this.key = key;
  }

  public boolean isInvalidFor(String productCode) {
    return true;
  }
}
