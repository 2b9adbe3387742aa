// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.ide.model.uiautomation

enum class BeScrollbarPolicy {
  VERTICAL,
}
