/*
 * Keeps a ManagedCache in memory inside an LRUCache, with one coroutine Mutex guarding every
 * access. Low-memory signals become clear requests on a shared flow, which a coroutine in the
 * given scope debounces and answers by emptying the map under the same lock.
 */
package com.jetbrains.thinclient.util.managedCache

import com.intellij.openapi.util.LowMemoryWatcher
import com.intellij.util.io.cache.ManagedCache

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@OptIn(FlowPreview::class)
internal class InMemoryPersistentManagedCache<K, V>(scope: CoroutineScope) : ManagedCache<K, V> {
  private val map: LRUCache<K, V> = LRUCache()
  private val lock: Mutex = Mutex()
  /**
   * With replay of one and DROP_OLDEST, tryEmit from the watcher callback succeeds without
   * suspending, and repeated signals collapse into one pending request.
   */
  private val clearRequests: MutableSharedFlow<Unit> = MutableSharedFlow(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

  init {
    val lowMemoryWatcher = LowMemoryWatcher.register {
      clearRequests.tryEmit(Unit)
    }
    scope.launch {
      // Signals less than 100 ms apart yield a single clear.
      clearRequests
        .debounce { 100L }
        .collectLatest {
          lock.withLock {
            map.clear()
          }
        }
    }
    // When the scope's job ends, the watcher is unregistered.
    scope.coroutineContext.job.invokeOnCompletion {
      lowMemoryWatcher.stop()
    }
  }

  override suspend fun put(key: K, value: V) {
    lock.withLock { map.put(key, value) }
  }

  override suspend fun get(key: K): V? {
    return lock.withLock { map[key] }
  }

  override suspend fun remove(key: K) {
    lock.withLock { map.remove(key) }
  }

  override suspend fun entries(): Flow<Pair<K, V>> {
    // Entries are copied while locked, so the returned flow is a snapshot that doesn't hold the
    // lock.
    return lock.withLock { map.entries.map { it.key to it.value } }.asFlow()
  }
}
