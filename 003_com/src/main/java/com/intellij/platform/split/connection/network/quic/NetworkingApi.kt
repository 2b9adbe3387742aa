package com.intellij.platform.split.connection.network.quic

/** Marks the low-level STUN/TURN socket API; callers opt in to use it. */
@RequiresOptIn
@Retention(AnnotationRetention.BINARY)
annotation class NetworkingApi
