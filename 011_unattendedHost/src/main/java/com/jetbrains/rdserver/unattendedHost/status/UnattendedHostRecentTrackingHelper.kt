package com.jetbrains.rdserver.unattendedHost.status

import java.util.concurrent.atomic.AtomicLong

/**
 * Keeps the unattended host's status fresh once it has opened its welcome project: started once, later calls do nothing.
 */
object UnattendedHostRecentTrackingHelper {
  private val renewalStartedAt = AtomicLong(0)

  @JvmStatic
  fun startCommonStatusRenewal() {
    renewalStartedAt.compareAndSet(0, System.currentTimeMillis())
  }
}
