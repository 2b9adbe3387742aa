/*
 * Adds to a connection host an on/off switch and an optional delay.
 */
package com.intellij.platform.split.connection.channel

import kotlin.time.Duration

interface ConnectionControl : ConnectionHost {
  fun setEnabled(state: Boolean)
  fun setDelay(delay: Duration?)
}
