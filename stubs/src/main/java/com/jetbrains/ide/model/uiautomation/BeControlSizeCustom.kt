// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.ide.model.uiautomation

data class BeControlSizeCustom(val width: Int, val height: Int) : BeControlSize()
