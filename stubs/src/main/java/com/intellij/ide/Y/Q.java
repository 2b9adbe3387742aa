// Stand-in for the host platform, not part of the product.
package com.intellij.ide.Y;

import java.util.Date;

public interface Q {
  Date Y(long key);

  Date v(long key);

  y v();

  Object v(String id, long timestamp, String name, String displayName, int quantity, String tag, String clientId,
           long encodedValue, String fields);
}
