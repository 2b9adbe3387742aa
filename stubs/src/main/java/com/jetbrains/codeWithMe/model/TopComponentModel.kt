// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.codeWithMe.model

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.reactive.Property

class TopComponentModel {
  val topComponent: Property<BeControl?> = Property(null)
  val topComponentControllerModel: Property<TopComponentControllerModel?> = Property(null)
}
