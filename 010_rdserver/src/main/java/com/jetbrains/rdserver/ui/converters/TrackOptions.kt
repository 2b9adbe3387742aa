package com.jetbrains.rdserver.ui.converters

import com.intellij.openapi.client.ClientAppSession
import java.awt.Component

/**
 * How a converted component stays in sync: [modelChangeTrack] pushes frontend changes into the Swing component,
 * [componentChangeTrack] pushes Swing changes into the model.
 */
data class TrackOptions(
  val session: ClientAppSession,
  val modelChangeTrack: Boolean = true,
  val componentChangeTrack: Boolean = modelChangeTrack,
  val beforeModelChange: (() -> Unit)? = null,
  val afterModelChange: (() -> Unit)? = null,
  val modelChangeComponentProvider: (() -> Component?)? = null,
  val context: BeConversionContext = BeConversionContext.DEFAULT,
)
