// Stand-in for the host platform, not part of the product.
package com.intellij.ide.licensing.consent;

/** The kind of a licence panel. */
public interface PanelType {
}
