// Stand-in for the host platform, not part of the product.
package com.jetbrains.rdserver.ui.popup.settings

import javax.swing.Icon

class BePopupTitleIcon {
  var regular: Icon? = null
  var inactive: Icon? = null
}
