package com.jetbrains.rdserver.lux.util

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel
import java.awt.Component
import javax.swing.JComponent

/**
 * The frontend control for [component] shown by direct transfer: the component is marked as a direct-transfer root
 * (see [isUnderDirectTransfer]) while [lifetime] lasts and converted in the lux context. [dataContextComponent],
 * when given, is marked as well, so that data asked for from it is answered the same way.
 */
fun createDirectTransferComponent(lifetime: Lifetime, session: ClientAppSession, component: Component,
                                  dataContextComponent: JComponent? = null): BeControl {
  listOfNotNull(component as? JComponent, dataContextComponent).forEach { root ->
    lifetime.bracketIfAlive({ root.putClientProperty(DIRECT_TRANSFER_ROOT_KEY, true) },
                            { root.putClientProperty(DIRECT_TRANSFER_ROOT_KEY, null) })
  }
  return component.toBeModel(TrackOptions(session, context = BeConversionContext.LUX), lifetime)
}
