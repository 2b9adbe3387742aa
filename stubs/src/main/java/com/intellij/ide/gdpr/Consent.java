// Stand-in for the host platform, not part of the product.
package com.intellij.ide.gdpr;

/** A data-sharing consent the user accepts or declines; its members are reached reflectively here. */
public final class Consent {
}
