// Stand-in for JCEF, not part of the product.
package org.cef.browser;

public interface CefBrowser {
  int getIdentifier();
}
