package com.intellij.ide.consent;

import java.text.MessageFormat;

/** Message texts of the consent and option panels; the keys come from the callers' string tables. */
public final class PlatformResources {
  private PlatformResources() {
  }

  public static String message(String key, long messageKey, Object... params) {
    return params.length == 0 ? key : MessageFormat.format(key, params);
  }

  public static String getString(String key, long messageKey, Object... params) {
    return message(key, messageKey, params);
  }
}
