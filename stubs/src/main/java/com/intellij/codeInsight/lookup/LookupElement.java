// Stand-in for the host platform, not part of the product.
package com.intellij.codeInsight.lookup;

public abstract class LookupElement {
  public Object getObject() {
    return this;
  }
}
