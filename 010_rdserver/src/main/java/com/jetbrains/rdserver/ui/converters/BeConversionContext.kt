package com.jetbrains.rdserver.ui.converters

/**
 * Where a Swing component is being converted; some conversions (borders, size constraints) depend on it.
 */
enum class BeConversionContext {
  DEFAULT,
  POPUP,
  SCROLL_PANE,
  TREE_GRID,
  LUX,
}
