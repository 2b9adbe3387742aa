// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.ide.model.uiautomation

class BeTitledBorder(val title: String?, val indent: Int, val margin: BeMargin) : BeBorder()
