/*
 * Defines the data behind the internal connection-config tab. Each side of the connection
 * subclasses the model to supply ping readings, ping delays, transport and wire state texts, and
 * the editable config properties. The enable toggle is shared application-wide through a service.
 * The panel expansion flags live in a BaseState object, one per model. Subscribing to proxy state
 * and starting the stats updater are bound to the lifetimes the caller passes.
 */
package com.intellij.platform.split.connection.controlCenterTab

import com.intellij.openapi.components.BaseState
import com.intellij.openapi.components.service
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigDurationProperty
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigProperty
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.IPropertyView
import kotlin.time.DurationUnit

/**
 * What [ConnectionConfigInternalWidgetTab] shows and edits. Each side of the connection supplies its own
 * (the tab's getModel): the readings come from its connection.
 */
abstract class ConnectionConfigInternalWidgetModel {
  /**
   * Created per model instance, with all panels collapsed at first.
   */
  val componentState: ConnectionConfigWidgetState = ConnectionConfigWidgetState()

  /**
   * Fetched from the service on every access, so every model sees the same toggle.
   */
  val enabledProperty: IProperty<Boolean?>
    get() = service<ConnectionConfigurationWidgetService>().enabledProperty

  abstract val pingsDirectProperty: IPropertyView<String>

  abstract val pingUiProperty: IPropertyView<String>

  abstract val delayPingDirectProperty: ConnectionConfigDurationProperty

  abstract val delayPingUiProperty: ConnectionConfigDurationProperty

  abstract val transportSpeedStateProperty: IPropertyView<String>

  abstract val wireConnectionStateProperty: IPropertyView<String>

  abstract val connectionConfigProperties: Array<ConnectionConfigProperty<*>>

  abstract fun subscribeOnProxyState(lifetime: Lifetime)

  abstract fun startWireStatsUpdater(lifetime: Lifetime)

  abstract fun resetConfiguration()

  companion object {
    // All DurationUnit entries in declaration order, from nanoseconds to days.
    val durationUnitValues: List<DurationUnit> = DurationUnit.entries
  }
}

/** Which panels of the tab are expanded. */
class ConnectionConfigWidgetState : BaseState() {
  var pingPanelExpanded: Boolean by property(false)

  var connectionStatePanelExpanded: Boolean by property(false)

  var connectionConfigPanelExpanded: Boolean by property(false)
}
