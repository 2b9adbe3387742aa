// Stand-in for the host platform, not part of the product.
package com.jetbrains.thinclient.lux.swing

import com.jetbrains.rd.ide.model.LxPanel
import javax.swing.JPanel

open class LuxFrontendPanel(val model: LxPanel, val luxId: Int) : JPanel() {
  /** Told of each value the panel receives from the host or sends to it. */
  interface LuxComponentSignalListener {
    fun signalReceived(name: String, value: Any?)

    fun signalSent(name: String, value: Any?)
  }
}
