package com.intellij.cwm.client.transport

import java.time.Duration

/**
 * Settings every transport needs for its HTTP exchanges.
 */
abstract class BaseConfig(val requestTimeout: Duration = Duration.ofSeconds(30))
