// Stand-in for the host platform, not part of the product.
package com.intellij.ide.dnd;

import java.awt.datatransfer.Transferable;

public interface DnDNativeTarget extends DnDTarget {
  final class EventInfo {
    private final Transferable transferable;

    public EventInfo(Transferable transferable) {
      this.transferable = transferable;
    }

    public Transferable getTransferable() {
      return transferable;
    }
  }
}
