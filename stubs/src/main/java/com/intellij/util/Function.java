// Stand-in for the host platform, not part of the product.
package com.intellij.util;

@SuppressWarnings("unused")
public interface Function<Param, Result> {
  Result fun(Param param);
}
