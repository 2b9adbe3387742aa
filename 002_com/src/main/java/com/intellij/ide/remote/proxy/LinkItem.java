package com.intellij.ide.remote.proxy;

import javax.swing.Icon;

/** A row that opens an external link. */
final class LinkItem {
  private final String text;
  private final Icon icon;
  private final String url;

  LinkItem(String text, Icon icon, long key, String url) {
    this.text = text;
    this.icon = icon;
    this.url = url;
  }
}
