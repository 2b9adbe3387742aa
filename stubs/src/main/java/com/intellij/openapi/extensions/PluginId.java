// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.extensions;

public final class PluginId {
  private final String idString;

  private PluginId(String idString) {
    this.idString = idString;
  }

  public static PluginId getId(String idString) {
    return new PluginId(idString);
  }

  public String getIdString() {
    return idString;
  }
}
