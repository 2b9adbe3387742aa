// Stand-in for the host platform, not part of the product.
package com.jetbrains.thinclient.lux.statistic

import com.jetbrains.rd.ide.model.LxDrawOperation

class LuxRendererStatistics {
  fun gatherStatistics(operations: List<LxDrawOperation>) {
  }
}
