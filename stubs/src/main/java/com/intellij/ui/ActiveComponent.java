// Stand-in for the host platform, not part of the product.
package com.intellij.ui;

public interface ActiveComponent {
}
