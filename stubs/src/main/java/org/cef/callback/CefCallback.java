// Stand-in for JCEF, not part of the product.
package org.cef.callback;

public interface CefCallback {
  void Continue();

  void cancel();
}
