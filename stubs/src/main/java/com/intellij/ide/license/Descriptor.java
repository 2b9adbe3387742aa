// Stand-in for the host platform, not part of the product.
package com.intellij.ide.license;

public interface Descriptor {
}
