/*
 * Pairs a coroutine channel with a name that identifies it.
 */
package com.intellij.platform.split.connection.channel

import kotlinx.coroutines.channels.Channel

class NamedChannel<T>(val name: String, val channel: Channel<T>)
