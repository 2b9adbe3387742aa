// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ui.bedsl

import com.jetbrains.ide.model.uiautomation.BeButton
import com.jetbrains.rd.util.lifetime.Lifetime

fun button(text: String, lifetime: Lifetime, action: () -> Unit): BeButton =
  BeButton(text).also { button -> button.clicked.advise(lifetime) { action() } }
