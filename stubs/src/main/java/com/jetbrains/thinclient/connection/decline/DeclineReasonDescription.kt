// Stand-in for the host platform, not part of the product.
package com.jetbrains.thinclient.connection.decline

import com.intellij.platform.split.connection.ConnectionDeclineReason

class DeclineReasonDescription(val reason: ConnectionDeclineReason) {
  // The stand-in has no message bundle: it hands back the reason's name.
  fun message(): String = reason.name
}
