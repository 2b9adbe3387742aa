// Stand-in for the host platform, not part of the product.
package com.intellij.ui.content;

import java.util.EventListener;

public interface ContentManagerListener extends EventListener {
  default void contentAdded(Content content) {
  }

  default void contentRemoved(Content content) {
  }

  default void selectionChanged(Content content) {
  }
}
