// Stand-in for the host platform, not part of the product.
package com.jetbrains.rdserver.ui.popup.settings

import javax.swing.JComponent

abstract class BePopupContentProvider(val initialContent: JComponent) {
  var finalRunnable: Runnable? = null

  open fun modifySettings(settings: BePopupSettings) {
  }
}
