// Stand-in for the host platform, not part of the product.
package com.jetbrains.rd.ui.util

import com.intellij.openapi.actionSystem.ShortcutSet

/** The shortcut texts of a set; the keymap is the host's, none is known here. */
@Suppress("UnusedReceiverParameter")
val ShortcutSet.stringPresentation: List<String>?
  get() = null
