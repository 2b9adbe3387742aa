// Stand-in for the host platform, not part of the product.
package com.intellij.connect.response;

/** A connection response. */
public interface ConnectionResponse {
}
