// Stand-in for the host platform, not part of the product.
package com.intellij.items.cache;

public interface Cacheable {
}
