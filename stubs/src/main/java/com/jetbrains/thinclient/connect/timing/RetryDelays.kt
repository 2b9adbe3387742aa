// Stand-in for the host platform, not part of the product.
package com.jetbrains.thinclient.connect.timing

import com.jetbrains.rd.util.reactive.Property
import kotlin.time.Duration

object RetryDelays {
  val networkInfoPingInterval: Property<Duration> = Property(Duration.INFINITE)
}
