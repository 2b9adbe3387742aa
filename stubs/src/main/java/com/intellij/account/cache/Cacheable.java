// Stand-in for the host platform, not part of the product.
package com.intellij.account.cache;

public interface Cacheable {
}
