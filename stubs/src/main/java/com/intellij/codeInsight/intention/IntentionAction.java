// Stand-in for the host platform, not part of the product.
package com.intellij.codeInsight.intention;

public interface IntentionAction {
  String getText();
}
