// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.util.reactive.Property

class ConfigurableComponent {
  val content: Property<ConfigurableComponentContent?> = Property(null)
}
