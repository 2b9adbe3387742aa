// Stand-in for the host platform, not part of the product.
package com.intellij.shared.model;

public interface Flag {
}
