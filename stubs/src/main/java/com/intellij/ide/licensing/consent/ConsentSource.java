// Stand-in for the host platform, not part of the product.
package com.intellij.ide.licensing.consent;

/** The source a licence list is titled from. */
public interface ConsentSource {
}
