// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.uiautomation.UIElementId

data class BePopupRelativePoint(val component: UIElementId, val componentAnchor: BeComponentAnchor, val popupAnchor: BeComponentAnchor)
