// Stand-in for the host platform, not part of the product.
package com.intellij.cache.model;

/** A cacheable model value. */
public interface Cacheable {
}
