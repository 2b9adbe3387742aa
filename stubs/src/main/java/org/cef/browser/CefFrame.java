// Stand-in for JCEF, not part of the product.
package org.cef.browser;

public interface CefFrame {
  long getIdentifier();

  String getName();

  String getURL();

  boolean isMain();

  boolean isValid();
}
