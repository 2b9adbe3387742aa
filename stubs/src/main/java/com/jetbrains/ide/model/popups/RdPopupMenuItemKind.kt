// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.ide.model.popups

enum class RdPopupMenuItemKind {
  ErrorFix,
  InspectionFix,
  Intention,
  Gutter,
  Notification,
  Other,
}
