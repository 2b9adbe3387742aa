package com.intellij.platform.split.connection.controlCenterTab

import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property

/** Application-wide state of the internal connection-config tab. */
class ConnectionConfigurationWidgetService {
  /** The tab's enable toggle; null while it is unknown. */
  val enabledProperty: IProperty<Boolean?> = Property(null)

  /** The tab is an internal one: it is offered in internal mode only. */
  fun isAvailable(): Boolean = ApplicationManager.getApplication().isInternal

  fun isEnabled(): Boolean = enabledProperty.value == true
}
