// Stand-in for the host platform, not part of the product.
package com.jetbrains.rd.platform.codeWithMe.portForwarding

import javax.swing.Icon

open class PortPresentation {
  var name: String? = null
  var description: String? = null
  var icon: Icon? = null
  var tooltip: String? = null
}
