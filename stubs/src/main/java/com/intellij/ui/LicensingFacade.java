// Stand-in for the host platform, not part of the product.
package com.intellij.ui;

/**
 * The host's view of the licences it holds. This machine holds none: there is always a facade, and it has
 * no confirmation stamp for any product, so every licence check that asks it refuses.
 */
public class LicensingFacade {
  private static final LicensingFacade ourInstance = new LicensingFacade();

  public String platformProductCode;

  public static LicensingFacade getInstance() {
    return ourInstance;
  }

  public String getConfirmationStamp(String productCode) {
    return null;
  }
}
