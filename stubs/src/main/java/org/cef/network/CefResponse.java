// Stand-in for JCEF, not part of the product.
package org.cef.network;

import java.util.Map;
import org.cef.handler.CefLoadHandler;

/**
 * Unlike JCEF, no static create; a response comes only from a subclass.
 */
public abstract class CefResponse {
  public abstract int getStatus();

  public abstract void setStatus(int status);

  public abstract String getMimeType();

  public abstract void setMimeType(String mimeType);

  public abstract CefLoadHandler.ErrorCode getError();

  public abstract void setError(CefLoadHandler.ErrorCode errorCode);

  public abstract String getStatusText();

  public abstract void setStatusText(String statusText);

  public abstract Map<String, String> getHeaderMap();

  public abstract void setHeaderMap(Map<String, String> headerMap);

  public abstract void setHeaderByName(String name, String value, boolean overwrite);
}
