// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.ide.model.RdRichText

open class BeRichText(val text: RdRichText) : BeControl()
