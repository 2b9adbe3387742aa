// Stand-in for the host platform, not part of the product.
package com.jetbrains.thinclient.lux.local

import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.ide.model.LxLocalComponent
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import java.awt.Component

/** Makes a client-side Swing component for a local component the host's panel holds. */
interface LuxFrontendLocalComponentBinder {
  fun accept(model: LxLocalComponent): Boolean

  fun bind(lifetime: Lifetime, model: LxLocalComponent, panel: LuxFrontendPanel): Component

  companion object {
    val EP_NAME: ExtensionPointName<LuxFrontendLocalComponentBinder> =
      ExtensionPointName("com.jetbrains.thinclient.luxFrontendLocalComponentBinder")
  }
}
