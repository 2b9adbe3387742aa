// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList

class BeComboBox : BeControlWithValidationOnProperty() {
  val values: ViewableList<BeControl> = ViewableList()
  val selectedIndex: Property<Int> = Property(-1)
}
