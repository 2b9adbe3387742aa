// Stand-in for the host platform, not part of the product.
package com.intellij.ide.gdpr;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Always UNKNOWN here; the platform reads the stored acceptance.
 */
public final class EndUserAgreement {
  private static final Map<String, Version> ACCEPTED = new ConcurrentHashMap<>();
  private static final Map<String, String> CONTENT = new ConcurrentHashMap<>();

  public static Version getAcceptedVersion(String productCode) {
    return ACCEPTED.getOrDefault(productCode, Version.UNKNOWN);
  }

  public static void updateContent(String productCode, String content) {
    CONTENT.put(productCode, content);
  }
}
