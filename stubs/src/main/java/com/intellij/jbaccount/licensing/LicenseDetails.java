// Stand-in for the host platform, not part of the product.
package com.intellij.jbaccount.licensing;

import java.util.Date;

public abstract class LicenseDetails {
  public abstract Date currentDate(int high, int low);

  public abstract boolean isPerpetual(long key);

  public abstract boolean isEnterprise(long key);

  public abstract boolean isOnline(int high, int low);

  public abstract boolean isLifetime(long key);

  public abstract boolean isFloating(int high, int low);

  public abstract String getDefaultString(long key);
}
