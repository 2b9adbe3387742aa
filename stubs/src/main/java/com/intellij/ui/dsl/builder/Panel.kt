// Stand-in for the host platform, not part of the product.
package com.intellij.ui.dsl.builder

import com.intellij.openapi.ui.DialogPanel
import javax.swing.BoxLayout
import javax.swing.JPanel

class Panel internal constructor(internal val root: DialogPanel, private val container: JPanel) {
  internal var buttonsGroup: ButtonsGroup? = null

  fun row(label: String? = null, init: Row.() -> Unit): Row {
    val row = Row(this)
    if (label != null) row.label(label)
    row.init()
    container.add(row.component)
    return row
  }

  fun panel(init: Panel.() -> Unit): Panel {
    val nested = JPanel()
    nested.layout = BoxLayout(nested, BoxLayout.Y_AXIS)
    container.add(nested)
    return Panel(root, nested).also {
      it.buttonsGroup = buttonsGroup
      it.init()
    }
  }

  fun customizeSpacingConfiguration(spacingConfiguration: SpacingConfiguration, init: Panel.() -> Unit) {
    init()
  }

  fun buttonsGroup(title: String? = null, init: Panel.() -> Unit): ButtonsGroup {
    val group = ButtonsGroup(root)
    val inner = Panel(root, container)
    inner.buttonsGroup = group
    inner.init()
    return group
  }
}
