// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.progress;

import com.intellij.openapi.application.AccessToken;

public final class Cancellation {
  public static AccessToken withNonCancelableSection() {
    return new AccessToken();
  }
}
