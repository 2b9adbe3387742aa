// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableMap

class RemoteSettingsSession(val configurablesInfos: List<ConfigurableInfo>, val groupInfos: List<ConfigurableGroupInfo>) {
  val configurablesModels: ViewableMap<String, ConfigurableModel> = ViewableMap()
  val searchFilter: Property<String> = Property("")
  val apply: Signal<Unit> = Signal()
  val cancel: Signal<Unit> = Signal()
  val plannedToDispose: Property<Boolean> = Property(false)
  val canBeDisposed: Property<Boolean> = Property(false)
}
