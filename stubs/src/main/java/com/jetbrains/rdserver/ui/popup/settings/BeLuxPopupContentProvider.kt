// Stand-in for the host platform, not part of the product.
package com.jetbrains.rdserver.ui.popup.settings

import javax.swing.JComponent

class BeLuxPopupContentProvider(content: JComponent) : BePopupContentProvider(content)
