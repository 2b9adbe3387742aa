// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.Signal

class FilterProviderModel {
  val navigate: Signal<FilterNavigationContext> = Signal()
  val applyFilter: RdCall<FilterContext, List<FilterHighlighterModelBase>> = RdCall()
}
