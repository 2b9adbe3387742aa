// Stand-in for the host platform, not part of the product.
package com.intellij.ide;

import java.util.List;

public interface AppLifecycleListener {
  default void appFrameCreated(List<String> commandLineArgs) {
  }
}
