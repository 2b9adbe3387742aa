package com.jetbrains.rdserver.lux.util

import java.awt.Component
import javax.swing.JComponent

/**
 * Client property set on the root of a Swing subtree that is shown on the client by direct transfer
 * (rendered as it is instead of being converted control by control).
 */
internal const val DIRECT_TRANSFER_ROOT_KEY = "lux.direct.transfer.root"

/** True when this component or one of its ancestors is the root of a direct-transfer subtree. */
val Component.isUnderDirectTransfer: Boolean
  get() {
    var current: Component? = this
    while (current != null) {
      if ((current as? JComponent)?.getClientProperty(DIRECT_TRANSFER_ROOT_KEY) == true) return true
      current = current.parent
    }
    return false
  }
