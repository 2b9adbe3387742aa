// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal

class ConfigurableModel {
  val apply: Signal<Unit> = Signal()
  val reset: Signal<Unit> = Signal()
  val checkIsModified: Signal<Unit> = Signal()
  val isModified: Property<Boolean> = Property(false)
  val contentComponent: Property<ConfigurableComponent?> = Property(null)
  val topComponentModel: Property<TopComponentModel?> = Property(null)
}
