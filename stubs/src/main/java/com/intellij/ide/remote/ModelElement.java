// Stand-in for the host platform, not part of the product.
package com.intellij.ide.remote;

/** An element of a remote model. */
public interface ModelElement {
}
