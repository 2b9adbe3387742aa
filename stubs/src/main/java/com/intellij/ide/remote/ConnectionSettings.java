// Stand-in for the host platform, not part of the product.
package com.intellij.ide.remote;

/** The connection settings of a remote session. */
public interface ConnectionSettings {
}
