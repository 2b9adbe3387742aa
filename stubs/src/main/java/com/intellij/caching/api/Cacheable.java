// Stand-in for the host platform, not part of the product.
package com.intellij.caching.api;

public interface Cacheable {
}
