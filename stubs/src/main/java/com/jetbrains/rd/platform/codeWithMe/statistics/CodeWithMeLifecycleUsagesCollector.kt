// Stand-in for the host platform, not part of the product.
package com.jetbrains.rd.platform.codeWithMe.statistics

/** Usage statistics of the client's connection lifecycle; nothing is recorded here. */
class CodeWithMeLifecycleUsagesCollector {
  object CodeWithMeLifecycleLogger {
    fun onConnectionFailed(sessionId: String?, pingDirect: Int, pingUiThread: Int) {
    }

    fun onReconnectionSucceeded(
      sessionId: String?,
      automatic: Boolean,
      connectionId: String?,
      pingDirect: Int,
      pingUiThread: Int,
      durationMs: Long,
      hostKind: String?,
      linkFlowType: String?,
    ) {
    }

    fun onReconnectionFailed(kind: String?, automatic: Boolean, sessionKind: String?, pingDirect: Long, pingUiThread: Long) {
    }
  }
}
