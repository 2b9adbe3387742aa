// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.ui;

public interface GenericListComponentUpdater<T> {
}
