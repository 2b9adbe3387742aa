package com.intellij.cwm.client.transport

/**
 * The answer to a request whose only result is that it succeeded.
 */
class BasicResponse
