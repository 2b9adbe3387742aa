// Stand-in for the host platform, not part of the product.
package com.intellij.ide.remote;

/** An action spec the remote handlers are built for. */
public interface ActionSpec {
}
