// Stand-in for the host platform, not part of the product.
package com.intellij.ide.consent.remote;

/** A source of the two external links a remote action offers. */
public interface LinkSource {
  String getFirstLink();

  String getSecondLink();
}
