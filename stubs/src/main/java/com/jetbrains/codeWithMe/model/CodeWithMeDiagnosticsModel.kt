// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.impl.RdCall

class CodeWithMeDiagnosticsModel {
  val getFingerprints: RdCall<Unit, RdSessionFingerprints?> = RdCall()
}
