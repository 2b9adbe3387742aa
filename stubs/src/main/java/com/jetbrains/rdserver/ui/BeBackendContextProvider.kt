// Stand-in for the host platform, not part of the product.
package com.jetbrains.rdserver.ui

import com.intellij.openapi.client.ClientAppSession
import com.intellij.ui.awt.RelativePoint
import com.jetbrains.rd.ide.model.BePopupPositionContext
import java.awt.Dimension

object BeBackendContextProvider {
  /** The frontend position of a point; the frontend layout is not known here. */
  @Suppress("UNUSED_PARAMETER")
  fun getPointContext(session: ClientAppSession, point: RelativePoint, size: Dimension): BePopupPositionContext? = null
}
