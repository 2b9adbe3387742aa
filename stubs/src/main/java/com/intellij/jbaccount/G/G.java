// Stand-in for the host platform, not part of the product.
package com.intellij.jbaccount.G;

public interface G {
}
