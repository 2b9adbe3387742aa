/*
 * Tests a two-level cache. Writes go to a local in-memory cache and, encoded to bytes by the
 * externalizers, to a remote byte cache. Reads fall back to the remote when the local cache
 * misses, and removal clears both. A new cache fills its local side from the remote entries in the
 * background without replacing keys the local side already has. The file also checks that the
 * in-memory cache empties on a low-memory signal and that listing its entries while another
 * coroutine writes does not fail.
 */
package com.jetbrains.thinclient.util

import com.intellij.openapi.util.LowMemoryWatcher
import com.intellij.util.io.DataExternalizer
import com.intellij.util.io.cache.ManagedCache
import com.jetbrains.thinclient.util.managedCache.InMemoryPersistentManagedCache
import kotlinx.coroutines.cancel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import java.io.DataInput
import java.io.DataOutput
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class LocalRemoteCacheTest {
  /**
   * Encodes strings with writeUTF, a two-byte length followed by modified UTF-8 bytes; it is used
   * for both keys and values.
   */
  private object Text : DataExternalizer<String> {
    override fun save(out: DataOutput, value: String) = out.writeUTF(value)
    override fun read(`in`: DataInput): String = `in`.readUTF()
  }

  /** The host's side of the remote cache: keys compared by content, as they travel as bytes. */
  private class Remote : ManagedCache<ByteArray, ByteArray> {
    /**
     * ByteArray compares by identity, so lookups use the decoded key text while the original key
     * bytes are kept for entries.
     */
    val map = HashMap<String, Pair<ByteArray, ByteArray>>()
    override suspend fun put(key: ByteArray, value: ByteArray) { map[key.decodeToString()] = key to value }
    override suspend fun get(key: ByteArray): ByteArray? = map[key.decodeToString()]?.second
    override suspend fun remove(key: ByteArray) { map.remove(key.decodeToString()) }
    /**
     * Copies the values before making the flow, so collecting the flow does not walk the live map.
     */
    override suspend fun entries(): Flow<Pair<ByteArray, ByteArray>> = map.values.toList().asFlow()
  }

  @Test
  fun storesInBothReadsThroughAndRemovesFromBoth() = runBlocking {
    val scope = CoroutineScope(Dispatchers.Default)
    val local = InMemoryPersistentManagedCache<String, String>(scope)
    val remote = Remote()
    val cache = LocalRemoteCache(local, remote, Text, Text, scope)

    cache.put("k", "v")
    assertEquals("v", local.get("k"))
    // The host side now has one entry, holding the encoded key and value.
    assertEquals(1, remote.map.size)

    // With the local side emptied, the next get must read through to the remote.
    local.remove("k")
    assertEquals("v", cache.get("k"))

    cache.remove("k")
    assertNull(cache.get("k"))
    assertEquals(0, remote.map.size)
    scope.cancel()
  }

  @Test
  fun fillsLocalFromRemoteOnStartWithoutOverwriting() = runBlocking {
    val scope = CoroutineScope(Dispatchers.Default)
    val local = InMemoryPersistentManagedCache<String, String>(scope)
    val remote = Remote()
    // Stores a through a first cache, so the remote holds a with the value remote.
    LocalRemoteCache(local, remote, Text, Text, scope).put("a", "remote")
    // b goes only to the remote, encoded exactly as the cache would encode it.
    remote.put(LocalRemoteCacheTest.bytes("b"), LocalRemoteCacheTest.bytes("remote"))
    // The local side now disagrees with the remote about a.
    local.put("a", "local")

    // Constructing the second cache is what starts the fill; the instance itself is not needed.
    LocalRemoteCache(local, remote, Text, Text, scope)
    // Polls every 10 ms, for up to 5 seconds, until b arrives in the local side.
    withTimeout(5000) { while (local.get("b") == null) delay(10) }
    assertEquals("remote", local.get("b"))
    // a keeps its local value, so the fill did not overwrite it.
    assertEquals("local", local.get("a"))
    scope.cancel()
  }

  @Test
  fun lowMemoryClearsTheInMemoryCache() = runBlocking {
    val scope = CoroutineScope(Dispatchers.Default)
    val cache = InMemoryPersistentManagedCache<String, String>(scope)
    cache.put("k", "v")
    LowMemoryWatcher.onLowMemorySignalReceived()
    // Clearing happens asynchronously, so the test polls until the key is gone.
    withTimeout(5000) { while (cache.get("k") != null) delay(10) }
    assertEquals(0, cache.entries().toList().size)
    scope.cancel()
  }

  @Test
  fun entriesCopyHoldsWhileAnotherCoroutineWrites() = runBlocking {
    val scope = CoroutineScope(Dispatchers.Default)
    val cache = InMemoryPersistentManagedCache<Int, Int>(scope)
    // Arguments are evaluated left to right, so each put stores key i with value i + 1: first 0 to
    // 1, then 1 to 2. The writes go on until the scope is cancelled.
    scope.launch { var i = 0; while (isActive) cache.put(i++, i) }
    // Makes 2000 full listings while the writes go on; the test passes if none of them throws.
    repeat(2000) { cache.entries().toList() }
    scope.cancel()
  }

  companion object {
    /**
     * Encodes text the same way Text does, so the result can be written straight into the remote.
     */
    fun bytes(text: String): ByteArray = java.io.ByteArrayOutputStream().also { Text.save(java.io.DataOutputStream(it), text) }.toByteArray()
  }
}
