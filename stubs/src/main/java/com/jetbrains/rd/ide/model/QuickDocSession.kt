// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.impl.RdCall

class QuickDocSession(val editorId: TextControlId, val initialInfo: QuickDocElementInfo? = null) {
  val elementInfo: RdCall<Unit, QuickDocElementInfo?> = RdCall()
  val fetchInfoByLink: RdCall<String, QuickDocElementInfo?> = RdCall()
  val openLink: RdCall<String, QuickDocElementInfo?> = RdCall()
}
