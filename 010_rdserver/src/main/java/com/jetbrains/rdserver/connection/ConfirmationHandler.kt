package com.jetbrains.rdserver.connection

import com.intellij.platform.split.connection.Y.Y.h.N
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler

/** Takes over a connection once it is established and decides whether the peer may join. */
interface ConfirmationHandler {
  fun handleConnection(lifetime: Lifetime, connection: N, scheduler: IScheduler, isSecure: Boolean)
}
