// Stand-in for the host platform, not part of the product.
package com.jetbrains.thinclient.lux.swing

import com.jetbrains.rd.ide.model.LxPanel
import javax.swing.JPanel

open class LuxFrontendPanel(val model: LxPanel, val luxId: Int) : JPanel()
