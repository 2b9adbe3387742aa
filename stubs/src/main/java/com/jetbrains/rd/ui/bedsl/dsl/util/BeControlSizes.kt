// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ui.bedsl.dsl.util

import com.jetbrains.ide.model.uiautomation.BeControlSize
import com.jetbrains.ide.model.uiautomation.BeControlSizeDefault

object BeControlSizes {
  @JvmStatic
  fun getDefaultSize(): BeControlSize = BeControlSizeDefault()
}
