package com.intellij.cwm.client.transport

import java.io.IOException

/**
 * The lobby server answered that the requested resource does not exist (HTTP 404).
 */
class NotFoundException(message: String, cause: Throwable? = null) : IOException(message, cause)
