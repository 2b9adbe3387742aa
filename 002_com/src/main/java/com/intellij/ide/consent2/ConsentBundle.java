package com.intellij.ide.consent2;

import java.text.MessageFormat;

/** Message texts of the consent panels; the keys come from the file's string table. */
final class ConsentBundle {
  private ConsentBundle() {
  }

  static String message(String key, long messageKey, Object... params) {
    return params.length == 0 ? key : MessageFormat.format(key, params);
  }
}
