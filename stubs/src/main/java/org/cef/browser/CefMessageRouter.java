// Stand-in for JCEF, not part of the product.
package org.cef.browser;

import org.cef.handler.CefMessageRouterHandler;

/**
 * Unlike JCEF, no static create methods here; a router comes only from a subclass.
 */
public abstract class CefMessageRouter {
  private CefMessageRouterConfig routerConfig;

  public static class CefMessageRouterConfig {
    public String jsQueryFunction;
    public String jsCancelFunction;

    public CefMessageRouterConfig() {
      this("cefQuery", "cefQueryCancel");
    }

    public CefMessageRouterConfig(String jsQueryFunction, String jsCancelFunction) {
      this.jsQueryFunction = jsQueryFunction;
      this.jsCancelFunction = jsCancelFunction;
    }
  }

  protected CefMessageRouter(CefMessageRouterConfig config) {
    routerConfig = config;
  }

  public final CefMessageRouterConfig getMessageRouterConfig() {
    return routerConfig;
  }

  public abstract void dispose();

  public abstract boolean addHandler(CefMessageRouterHandler handler, boolean first);

  public abstract boolean removeHandler(CefMessageRouterHandler handler);

  public abstract void cancelPending(CefBrowser browser, CefMessageRouterHandler handler);
}
