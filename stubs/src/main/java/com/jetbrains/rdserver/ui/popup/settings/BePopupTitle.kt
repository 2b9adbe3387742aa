// Stand-in for the host platform, not part of the product.
package com.jetbrains.rdserver.ui.popup.settings

class BePopupTitle(val text: String?)
