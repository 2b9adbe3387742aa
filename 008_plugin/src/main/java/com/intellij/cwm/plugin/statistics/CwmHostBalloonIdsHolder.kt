/*
 * Reports host notification display ids to the statistics balloon-id registry.
 */
package com.intellij.cwm.plugin.statistics

import com.intellij.cwm.plugin.ui.CWMHostNotifications
import com.intellij.internal.statistic.collectors.fus.ui.BalloonIdsHolder

class CwmHostBalloonIdsHolder : BalloonIdsHolder {
  /**
   * Each DisplayId constant contributes its value string.
   */
  override fun getBalloonIds(): List<String> = CWMHostNotifications.DisplayId.values().map { it.value }
}
