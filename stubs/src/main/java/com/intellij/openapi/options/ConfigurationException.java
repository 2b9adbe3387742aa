// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.options;

import com.intellij.openapi.util.text.HtmlChunk;

public class ConfigurationException extends Exception {
  private final String title;

  public ConfigurationException(String message, String title) {
    super(message);
    this.title = title;
  }

  public HtmlChunk getMessageHtml() {
    return HtmlChunk.raw(getMessage() == null ? "" : getMessage());
  }

  public String getTitle() {
    return title;
  }
}
