// Stand-in for the host platform, not part of the product.
package com.intellij.ide.model;

public final class Flag {
}
