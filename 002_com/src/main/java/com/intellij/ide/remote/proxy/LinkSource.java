package com.intellij.ide.remote.proxy;

/** A source of the texts of the external links of a remote session. */
interface LinkSource {
  String getPrimaryText();

  String getSecondaryText();
}
