// Stand-in for the host platform, not part of the product.
package com.intellij.jbaccount.cache;

public interface Cacheable {
}
