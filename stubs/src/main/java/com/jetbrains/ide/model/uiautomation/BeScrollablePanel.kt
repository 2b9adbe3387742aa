// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.ide.model.uiautomation

class BeScrollablePanel(val content: BeControl, val scrollbarPolicy: BeScrollbarPolicy) : BeControl()
