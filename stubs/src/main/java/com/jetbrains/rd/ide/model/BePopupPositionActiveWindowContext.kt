// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ide.model

data class BePopupPositionActiveWindowContext(val projectId: RdProjectId?) : BePopupPositionContext()
