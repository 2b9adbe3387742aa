// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.ViewableMap

/**
 * Panel state as optional properties, a repaint call, and local components keyed by integer id.
 */
open class LxPanel(
  val location: String? = null,
  val rdid: Long? = null,
  val layoutSource: LuxLayoutSource? = null,
  val graphics: LxGraphics = LxGraphics(),
) {
  val requestRepaint: RdCall<Unit, Unit> = RdCall()
  val minimumSize: OptProperty<LxDimension> = OptProperty()
  val maximumSize: OptProperty<LxDimension> = OptProperty()
  val preferredSize: OptProperty<LxDimension> = OptProperty()
  val size: OptProperty<LxDimension> = OptProperty()
  val position: OptProperty<LxPoint> = OptProperty()
  val visible: OptProperty<Boolean> = OptProperty()
  val cursor: OptProperty<LxCursor> = OptProperty()
  val graphicsConfiguration: OptProperty<LxGraphicsConfiguration> = OptProperty()
  val localComponents: ViewableMap<Int, LxLocalComponent> = ViewableMap()
}
