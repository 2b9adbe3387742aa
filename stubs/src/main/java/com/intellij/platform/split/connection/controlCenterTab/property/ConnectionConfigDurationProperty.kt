// Stand-in for the host platform, not part of the product.
package com.intellij.platform.split.connection.controlCenterTab.property

import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import kotlin.time.Duration
import kotlin.time.DurationUnit

class ConnectionConfigDurationProperty(name: String, unit: DurationUnit) : ConnectionConfigProperty<Duration>(name) {
  val unit: IProperty<DurationUnit> = Property(unit)
}
