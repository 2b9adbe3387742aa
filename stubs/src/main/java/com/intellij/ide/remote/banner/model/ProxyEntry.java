// Stand-in for the host platform, not part of the product.
package com.intellij.ide.remote.banner.model;

/** An entry of the banner's option list. */
public interface ProxyEntry {
  String getImpl();

  String getFullNameSpace();
}
