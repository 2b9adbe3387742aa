// Stand-in for the host platform, not part of the product.
package com.jetbrains.rd.platform.protocol

import com.jetbrains.rd.util.reactive.IScheduler
import javax.swing.SwingUtilities

object EdtScheduler : IScheduler {
  override val isActive: Boolean get() = SwingUtilities.isEventDispatchThread()

  override fun queue(action: () -> Unit) {
    SwingUtilities.invokeLater(action)
  }
}
