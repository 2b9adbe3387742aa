// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.project;

public interface DumbAware {
}
