package com.jetbrains.thinclient.util.managedCache

/**
 * Map that keeps at most [capacity] entries and drops the least recently used one when a new entry
 * would exceed it (a read counts as a use).
 */
internal class LRUCache<K, V>(private val capacity: Int = DEFAULT_CAPACITY) : LinkedHashMap<K, V>(16, 0.75f, true) {
  override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>?): Boolean = size > capacity

  companion object {
    const val DEFAULT_CAPACITY: Int = 1000
  }
}
