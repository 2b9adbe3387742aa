// Stand-in for the host platform, not part of the product.
package com.intellij.ide.remote;

/** Builds the urls the error report opens. */
public interface UrlProvider {
}
