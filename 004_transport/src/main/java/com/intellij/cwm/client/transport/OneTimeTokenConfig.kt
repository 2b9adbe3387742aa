package com.intellij.cwm.client.transport

/**
 * A transport that may only exchange a one-time token for a token pair.
 */
class OneTimeTokenConfig(override val serverUrl: String) : BaseConfig(), TransportConfig
