// Stand-in for the host platform, not part of the product.
package com.intellij.platform.split.connection.controlCenterTab.property

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property

/** A connection setting edited as text. */
abstract class ConnectionConfigProperty<T>(val name: String) {
  val value: Property<String> = Property("")

  /** Runs [handler] with the text each time it changes. */
  fun subscribeOnChange(lifetime: Lifetime, handler: (IPropertyView<String>) -> Unit) {
    value.change.advise(lifetime) { handler(value) }
  }
}
