// Stand-in for the host platform, not part of the product.
package com.intellij.jbaccount.model;

public interface Cacheable {
}
