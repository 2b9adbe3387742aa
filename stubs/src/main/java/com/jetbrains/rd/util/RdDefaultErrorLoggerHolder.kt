// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.util

object RdDefaultErrorLoggerHolder {
  @Volatile
  var defaultErrorLogger: ILogger = ILogger { _, _ -> }
}
