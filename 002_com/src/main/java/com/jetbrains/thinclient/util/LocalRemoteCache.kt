/*
 * Combines a typed local cache with a byte-keyed remote cache, converting keys and values to bytes
 * through the given DataExternalizers. Puts and removals go to both caches, local first. Reads try
 * local and then fall back to remote. Construction launches a coroutine that copies remote entries
 * into local, so entries(), which reads local only, may not yet show them.
 */
package com.jetbrains.thinclient.util

import com.intellij.util.io.DataExternalizer
import com.intellij.util.io.cache.ManagedCache
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class LocalRemoteCache<K, V>(
  private val localCache: ManagedCache<K, V>,
  private val remoteCache: ManagedCache<ByteArray, ByteArray>,
  private val keySerializer: DataExternalizer<K>,
  private val valueSerializer: DataExternalizer<V>,
  coroutineScope: CoroutineScope
) : ManagedCache<K, V> {
  init {
    // Fill the local cache with remote entries whose keys are not present locally yet
    coroutineScope.launch {
      remoteCache.entries().collect { (keyBytes, valueBytes) ->
        val key = keyFromBytes(keyBytes)
        val value = valueFromBytes(valueBytes)
        // Local values win, so a key already written locally keeps its local value.
        if (localCache.get(key) == null) {
          localCache.put(key, value)
        }
      }
    }
  }

  override suspend fun entries(): Flow<Pair<K, V>> {
    return localCache.entries()
  }

  override suspend fun put(key: K, value: V) {
    localCache.put(key, value)
    remoteCache.put(key.toBytes(), valueToBytes(value))
  }

  override suspend fun get(key: K): V? {
    val localValue = localCache.get(key)
    if (localValue != null) return localValue
    // A remote hit is decoded but not stored locally, so each later miss asks remote again.
    return remoteCache.get(key.toBytes())?.let { valueFromBytes(it) }
  }

  override suspend fun remove(key: K) {
    localCache.remove(key)
    remoteCache.remove(key.toBytes())
  }

  /**
   * Remote lookups match only if the same key always serializes to the same bytes.
   */
  private fun K.toBytes(): ByteArray = getBytes(this, keySerializer)

  private fun keyFromBytes(bytes: ByteArray): K {
    val stream = DataInputStream(bytes.inputStream())
    return keySerializer.read(stream)
  }

  private fun valueFromBytes(bytes: ByteArray): V {
    val stream = DataInputStream(bytes.inputStream())
    return valueSerializer.read(stream)
  }

  private fun valueToBytes(value: V): ByteArray = getBytes(value, valueSerializer)

  /**
   * Writes data into an in-memory buffer, the inverse of keyFromBytes and valueFromBytes.
   */
  private fun <T> getBytes(data: T, serializer: DataExternalizer<T>): ByteArray {
    val outputStream = ByteArrayOutputStream()
    serializer.save(DataOutputStream(outputStream), data)
    return outputStream.toByteArray()
  }
}
