// Stand-in for the host platform, not part of the product.
package com.intellij.codeInsight.intention.impl.preview;

public interface IntentionPreviewInfo {
  final class Html implements IntentionPreviewInfo {
    private final String content;

    public Html(String content) {
      this.content = content;
    }

    public String content() {
      return content;
    }
  }
}
