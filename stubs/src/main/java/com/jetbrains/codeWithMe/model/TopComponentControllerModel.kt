// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.codeWithMe.model

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.reactive.Property

class TopComponentControllerModel {
  val leftComponent: Property<BeControl?> = Property(null)
  val showProgress: Property<Boolean> = Property(false)
}
