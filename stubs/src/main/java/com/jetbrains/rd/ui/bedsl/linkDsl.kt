// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ui.bedsl

import com.jetbrains.ide.model.uiautomation.BeLink
import com.jetbrains.rd.util.lifetime.Lifetime

fun link(text: String, lifetime: Lifetime, url: String? = null, action: (() -> Unit)? = null): BeLink =
  BeLink(text, url).also { link -> if (action != null) link.clicked.advise(lifetime) { action() } }
