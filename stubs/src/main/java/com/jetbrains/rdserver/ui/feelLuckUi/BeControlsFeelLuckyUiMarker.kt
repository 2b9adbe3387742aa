// Stand-in for the host platform, not part of the product.
package com.jetbrains.rdserver.ui.feelLuckUi

class BeControlsFeelLuckyUiMarker
