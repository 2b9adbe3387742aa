// Stand-in for the host platform, not part of the product.
package com.jetbrains.thinclient.ui

import com.jetbrains.rd.util.lifetime.Lifetime

/** Runs [listener] on each change of the displays while [lifetime] lasts; no display changes are reported here. */
fun addDisplayChangeListener(lifetime: Lifetime, listener: () -> Unit) {
}
