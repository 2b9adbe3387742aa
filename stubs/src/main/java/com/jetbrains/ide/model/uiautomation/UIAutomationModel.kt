// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.ide.model.BeAbstractPopup
import com.jetbrains.rd.util.reactive.ViewableMap

class UIAutomationModel {
  val activePopups: ViewableMap<Int, BeAbstractPopup> = ViewableMap()
}
