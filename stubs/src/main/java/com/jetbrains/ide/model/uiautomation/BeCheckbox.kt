// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.IProperty

class BeCheckbox(val text: String, val property: IProperty<Boolean?>) : BeControl()
