// Stand-in for the host platform, not part of the product.
package com.intellij.ide.remote;

/** A feature flag holder. */
public interface Flag {
}
