// Stand-in for the host platform, not part of the product.
package com.intellij.platform.managed.cache

import kotlinx.coroutines.flow.Flow

interface RemoteManagedCacheApi {
  suspend fun createCacheAndProvideEntries(cacheId: CacheId, buildParams: RemoteManagedCacheBuildParams): Flow<Pair<ByteArray, ByteArray>>

  suspend fun put(cacheId: CacheId, key: ByteArray, value: ByteArray?)

  suspend fun get(cacheId: CacheId, key: ByteArray): ByteArray?

  companion object {
    /** The host hands the remote end in; without a host there is none. */
    @Volatile
    @get:JvmName("getInstanceOrNull")
    var instance: RemoteManagedCacheApi? = null

    fun getInstance(): RemoteManagedCacheApi =
      instance ?: throw IllegalStateException("RemoteManagedCacheApi is provided by the host connection")
  }
}
