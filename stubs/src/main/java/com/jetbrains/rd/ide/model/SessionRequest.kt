// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ide.model

data class SessionRequest(val editorId: TextControlId, val offset: Int)
