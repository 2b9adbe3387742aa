// Stand-in for the host platform, not part of the product.
package com.intellij.account.model;

public interface Cacheable {
}
