// Stand-in for JCEF, not part of the product.
package org.cef.network;

import java.util.Map;

public abstract class CefRequest {
  public abstract String getURL();

  public abstract String getMethod();

  public abstract CefPostData getPostData();

  public abstract void getHeaderMap(Map<String, String> headerMap);
}
