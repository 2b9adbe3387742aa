// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.ui;

public class ValidationInfo {
  public final String message;

  public ValidationInfo(String message) {
    this.message = message;
  }
}
